/*
 * Holds a recording's microphone, a started flag and an error listener.
 */
package unnamed;

/**
 * The microphone of one recording transaction.
 */
final class RecorderSession {
    boolean started;
    Microphone audioRecorder;
    Listener listener;

    /**
     * Stops and drops the recorder, so a second call does nothing; the started flag is left as it
     * is.
     */
    void release() {
        if (audioRecorder != null) {
            audioRecorder.stop();
            audioRecorder = null;
        }
    }

    interface Listener {
        void onError(int code);
    }
}
