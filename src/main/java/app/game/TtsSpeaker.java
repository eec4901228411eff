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

	final QueryContext queryContext;

	public TtsSpeaker (final QueryContext queryContext, final String text, final String lang, Listener listener, final Handler handlr) {
		super(handlr);
		this.listener = listener;
		this.queryContext = queryContext;
		final TtsSpeaker self = this;
		// speechTask is created by a scheduled task, not in the constructor. The text argument is
		// not passed on.
		Dispatcher.post(new Runnable() {

			private String pending = null;

			@Override
			public final void run() {
				self.speechTask = new VocalizerTask(self.queryContext.config, null, lang, new SpeakerCallback(self));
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
		// Rejects calls once the QueryContext is no longer active, checked under the shared lock.
		synchronized (QueryContext.lock) {
			if (!this.queryContext.active) {
				final RuntimeException exception = new IllegalStateException("SpeechKit instance is released");
				Log.e("SpeechKit", SpeechKitUtils.formatMessage(null, exception.getMessage()));
				throw exception;
			}
		}
		QueryContext.checkArgument(utteranceId, "text");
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
