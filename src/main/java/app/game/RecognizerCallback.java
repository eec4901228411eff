package app.game;

/**
 * Receives the final outcome; the result and the error arrive together in one call.
 */
public interface RecognizerCallback {
    /**
     *  Called on utterance recognition completion.
     */
    public void onComplete(RecognitionSession session, Labeled result, SpeechError error);

}
