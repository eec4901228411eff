package app.game;

import android.os.Handler;
import android.util.Log;

import unnamed.Dispatcher;
import unnamed.HandlerBase;

/**
 * Schedules speech work on the Dispatcher and relays speech events through the handler given to the
 * constructor.
 */
public final class TtsSpeaker extends HandlerBase implements Vocalizer {

	VocalizerTask vocalizerTask;

	private Listener listener;

	final SpeechKitCore kit;

	public TtsSpeaker (final SpeechKitCore kit, final String text, final String language, Listener listener, final Handler handler) {
		super(handler);
		this.listener = listener;
		this.kit = kit;
		// vocalizerTask is created by a scheduled task, not in the constructor. The text argument is
		// not passed on.
		Dispatcher.post(new Runnable() {

			@Override
			public final void run() {
				vocalizerTask = new VocalizerTask(kit.runner, null, language, new SpeakerCallback(TtsSpeaker.this));
			}
		}, 0);
	}

	final Listener getListener() {
		synchronized (lock) {
			return this.listener;
		}
	}

	@Override
	public final void speak(final String text, final Object userObj) {
		// Rejects calls once the SpeechKitCore is no longer active, checked under the shared lock.
		synchronized (SpeechKitCore.lock) {
			if (!this.kit.active) {
				final RuntimeException exception = new IllegalStateException("SpeechKit instance is released");
				Log.e("SpeechKit", SpeechKitUtils.formatMessage(null, exception.getMessage()));
				throw exception;
			}
		}
		SpeechKitCore.checkArgument(text, "text");
		Dispatcher.post(new Runnable() {

			@Override
			public final void run() {
				// vocalizerTask is read when this task runs, not when speak is called.
				vocalizerTask.speak(text, userObj);
			}
		}, 0);
	}
}
