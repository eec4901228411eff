/*
 * Speaks one text synchronously: the server synthesizes it in the given language, the runner's
 * speaker plays the result, and the listener hears begin before and done after.
 */
package app.game;

import unnamed.TransactionRunner;

/**
 * Speaks texts through the runner: the server makes the audio, the speaker plays it.
 */
final class VocalizerTask implements Vocalizer {
    private final TransactionRunner runner;
    private final String voice;
    private final String language;
    private final Listener listener;

    VocalizerTask(TransactionRunner runner, String voice, String language, Listener listener) {
        this.runner = runner;
        this.voice = voice;
        this.language = language;
        this.listener = listener;
    }

    @Override
    public void speak(String text, Object userObj) {
        // A runner that is not valid gets only a done callback carrying a code-0 error, with no
        // begin before it.
        if (!runner.valid) {
            listener.onSpeakingDone(this, text, new SpeechError(0, null, null), userObj);
            return;
        }
        listener.onSpeakingBegin(this, text, userObj);
        runner.speaker.play(runner.server.synthesize(text, language));
        // A null error marks success.
        listener.onSpeakingDone(this, text, null, userObj);
    }
}
