package app.game;

import android.os.Handler;
import android.util.Log;

import unnamed.Dispatcher;
import unnamed.HandlerBase;

/**
 * Schedules speech work on the Scheduler and relays speech events through the handler given to the
 * constructor.
 */
public final class TtsSpeaker extends HandlerBase implements Vocalizer {

	VocalizerTask speechTask;

	private Listener listener;

	final SpeechKitCore kit;

	public TtsSpeaker (final SpeechKitCore kit, final String text, final String lang, Listener listener, final Handler handlr) {
		super(handlr);
		this.listener = listener;
		this.kit = kit;
		final TtsSpeaker self = this;
		// speechTask is created by a scheduled task, not in the constructor. The text argument is
		// not passed on.
		Dispatcher.post(new Runnable() {

			private String pending = null;

			@Override
			public final void run() {
				self.speechTask = new VocalizerTask(self.kit.runner, null, lang, new SpeakerCallback(self));
			}
		}, 0);
	}

	final Listener getListener() {
		synchronized (lock) {
			return this.listener;
		}
	}

	@Override
	public final void speak(final String utteranceId, final Object userObj) {
		// Rejects calls once the SpeechKitCore is no longer active, checked under the shared lock.
		synchronized (SpeechKitCore.lock) {
			if (!this.kit.active) {
				final RuntimeException exception = new IllegalStateException("SpeechKit instance is released");
				Log.e("SpeechKit", SpeechKitUtils.formatMessage(null, exception.getMessage()));
				throw exception;
			}
		}
		SpeechKitCore.checkArgument(utteranceId, "text");
		// utteranceId is what gets spoken.
		final String text = utteranceId;
		final TtsSpeaker self = this;
		Dispatcher.post(new Runnable() {

			@Override
			public final void run() {
				// speechTask is read when this task runs, not when speak is called.
				self.speechTask.speak(text, userObj);
			}
		}, 0);
	}
}
