package unnamed;

/**
 * Told of a recording transaction's progress.
 */
interface SpeechListener {
    void onRecordingStarted(PromptListener prompt);
    void onRecordingStopped(PromptListener prompt);
    void onRecognitionDone(PromptListener prompt);
}
