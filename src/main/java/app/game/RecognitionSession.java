package app.game;

/**
 * A running recognition that can be cancelled. A listener receives either results or an error for
 * it.
 */
public interface RecognitionSession {
    /**
     * This interface receives notification of success or failure events.
     */
    public interface Listener {
    /**
     * Called on a successful recognition.
     *
     * @param session RecognitionSession
     */
    public void onResults(RecognitionSession session, QueryResult results);

    /**
     * Called in case of an error.
     *
     * @param session RecognitionSession
     * @param error SpeechError
     */
    public void onError(RecognitionSession session, SpeechError error);
    }

    /**
     * Cancels recognition.
     */
    public void cancel();

}
