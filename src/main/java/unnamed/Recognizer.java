package unnamed;

/**
 * Runs a prompt's recognition, reporting to the prompt's callback.
 */
public interface Recognizer {
    void start(PromptCallback callback, RecordingTransaction transaction);
}
