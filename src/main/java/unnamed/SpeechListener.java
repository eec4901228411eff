package unnamed;

/**
 * Told of a recording transaction's progress.
 */
interface SpeechListener {
    void onRecordingStarted(RecordingTransaction transaction);
    void onRecordingStopped(RecordingTransaction transaction);
    void onRecognitionDone(RecordingTransaction transaction);
}
