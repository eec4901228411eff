package app.game;

/**
 * A vocalizer: speaks texts and reports each one's begin and done to its listener.
 */
public interface Vocalizer {

    void speak(String text, Object userObj);

    interface Listener {
        void onSpeakingBegin(Vocalizer source, String text, Object userObj);
        void onSpeakingDone(Vocalizer source, String text, SpeechError error, Object userObj);
    }
}
