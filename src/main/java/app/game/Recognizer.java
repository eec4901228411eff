package app.game;

/**
 * A running recognition that can be cancelled. A listener receives either results or an error for
 * it.
 */
public interface Recognizer {
    /**
     * This interface receives notification of success or failure events.
     */
    public interface RecognizerListener {
    /**
     * Called on a successful recognition.
     *
     * @param recognizer Recognizer
     */
    public void onResults(Recognizer recognizer, QueryResult results);

    /**
     * Called in case of an error.
     *
     * @param recognizer Recognizer
     * @param error SpeechError
     */
    public void onError(Recognizer recognizer, SpeechError error);
    }

    /**
     * Cancels recognition.
     */
    public void cancel();

}
