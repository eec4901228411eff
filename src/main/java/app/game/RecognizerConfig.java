package app.game;

/**
 * A vocalizer: speaks texts and reports each one's begin and done to its listener.
 */
public interface RecognizerConfig {

    void speak(String text, Object userObj);

    interface RecognizerMode {
        void onSpeakingBegin(RecognizerConfig source, String text, Object userObj);
        void onSpeakingDone(RecognizerConfig source, String text, SpeechError error, Object userObj);
    }
}
