package app.game;

/**
 * Relays SpeechTask events to the speaker's listener on the speaker's handler, reporting the
 * speaker as the source.
 */
final class SpeakerCallback implements Vocalizer.Listener {


	final TtsSpeaker speaker;

	SpeakerCallback (final TtsSpeaker speaker) {
		this.speaker = speaker;
	}

	@Override
	public final void onSpeakingBegin(final Vocalizer source, final String spokenText, final Object userData) {
		final String text = spokenText;
		final Object userObj = userData;
		final SpeakerCallback self = this;
		this.speaker.post(new Runnable() {

			@Override
			public final void run() {
				// The listener is fetched under the speaker's lock when the posted task runs, not
				// when the event arrives.
				self.speaker.getListener().onSpeakingBegin(self.speaker, text, userObj);
			}
		});
	}

	@Override
	public final void onSpeakingDone(final Vocalizer source, final String spokenText, final SpeechError speechError, final Object userData) {
		final String text = spokenText;
		final SpeechError error = speechError;
		final Object userObj = userData;
		final SpeakerCallback self = this;
		this.speaker.post(new Runnable() {

			@Override
			public final void run() {
				self.speaker.getListener().onSpeakingDone(self.speaker, text, error, userObj);
			}
		});
	}

}
