package app.game;

/**
 * Relays VocalizerTask events to the speaker's listener on the speaker's handler, reporting the
 * speaker as the source.
 */
final class SpeakerCallback implements Vocalizer.Listener {


	final TtsSpeaker speaker;

	SpeakerCallback (final TtsSpeaker speaker) {
		this.speaker = speaker;
	}

	@Override
	public final void onSpeakingBegin(final Vocalizer source, final String text, final Object userObj) {
		this.speaker.post(new Runnable() {

			@Override
			public final void run() {
				// The listener is fetched under the speaker's lock when the posted task runs, not
				// when the event arrives.
				speaker.getListener().onSpeakingBegin(speaker, text, userObj);
			}
		});
	}

	@Override
	public final void onSpeakingDone(final Vocalizer source, final String text, final SpeechError error, final Object userObj) {
		this.speaker.post(new Runnable() {

			@Override
			public final void run() {
				speaker.getListener().onSpeakingDone(speaker, text, error, userObj);
			}
		});
	}

}
