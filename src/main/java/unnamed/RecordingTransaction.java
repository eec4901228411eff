package unnamed;

import java.util.Timer;

/**
 * A recording transaction: its recorder, timers and the check of the captured audio.
 */
abstract class RecordingTransaction extends TransactionBase {
    RecorderSession recorderSession;
    AudioCapture audioCapture;
    Timer recordingTimer;
    SpeechListener speechListener;

    abstract void prepareRecording();

    abstract void startTimers();

    abstract void beginRecording() throws RecordingException;

    abstract void endCommand() throws RecordingException;
}
