/*
 * Records audio from the runner's microphone between start and stop, then sends it with the
 * language to the server and lets the parser judge the reply. While recording, the transaction is
 * in the runner's running list. The recognizer's volume field, written under its volumeLock, holds
 * the microphone level during recording and is set to zero when recording ends.
 */
package unnamed;

import app.game.RecognizerBase;

/**
 * One recognition: records from start to stop (keeping the recognizer's volume), then has the
 * server recognize the audio. Cancel ends the recording with no events.
 */
public final class RecognitionTransactionImpl implements RecognitionTransaction {
    private final TransactionRunner runner;
    private final String language;
    private final SerializedStore store;
    private final ResultParser parser;
    private final RecognitionTransactionListener listener;
    /**
     * True only between start and the first stop or cancel; stop and cancel use it to act only
     * once.
     */
    private boolean recording;

    public RecognitionTransactionImpl(TransactionRunner runner, String language, SerializedStore store,
                                      ResultParser parser, RecognitionTransactionListener listener) {
        this.runner = runner;
        this.language = language;
        this.store = store;
        this.parser = parser;
        this.listener = listener;
    }

    @Override
    public void start() {
        recording = true;
        runner.begin(this);
        runner.microphone.start();
        setVolume(runner.microphone.level());
        listener.onBegin(this);
    }

    @Override
    public void stop() {
        // A stop after cancel, after an earlier stop, or before start returns at once with no
        // callbacks.
        if (!recording) {
            return;
        }
        // Recording ends and the audio is taken before onEnd, so the listener hears of the end
        // before the server is asked.
        byte[] audio = end();
        listener.onEnd(this);
        // Reports onResult if the parser accepts the reply, otherwise onError with code 3 and "No
        // result"; onComplete follows either way.
        if (parser.parse(runner.server.recognize(audio, language))) {
            listener.onResult(this);
        } else {
            listener.onError(this, 3, "No result", null);
        }
        listener.onComplete(this);
    }

    @Override
    public void cancel() {
        if (recording) {
            end();
        }
    }

    /**
     * Clears the flag first, leaves the runner's list, zeroes the volume and only then stops the
     * microphone, returning the audio it captured.
     */
    private byte[] end() {
        recording = false;
        runner.end(this);
        setVolume(0.0F);
        return runner.microphone.stop();
    }

    private void setVolume(float volume) {
        RecognizerBase recognizer = store.recognizer;
        synchronized (recognizer.volumeLock) {
            recognizer.volume = volume;
        }
    }
}
