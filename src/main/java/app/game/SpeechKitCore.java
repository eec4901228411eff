package app.game;

import android.content.Context;
import android.os.Handler;

import unnamed.Dispatcher;
import unnamed.Microphone;
import unnamed.Speaker;
import unnamed.SpeechServer;
import unnamed.TransactionRunner;

/**
 * The kit core: one per process while it is active. It holds the wrapper made for it and the
 * runner that carries transactions to the speech server.
 */
public final class SpeechKitCore {
    public static final Object lock = new Object();
    static SpeechKitCore instance;

    Object wrapper;
    boolean active = true;
    public final TransactionRunner runner;

    private SpeechKitCore(TransactionRunner runner) {
        this.runner = runner;
    }

    /**
     * Returns the current core, or makes one for the given server.
     */
    static SpeechKitCore create(Context context, String serverUrl, String appCode, String tag, int port,
                                byte[] applicationKey, SpeechKitWrapper.Backend backend) {
        synchronized (lock) {
            if (instance == null) {
                Settings.getInstance().serverHost = serverUrl;
                Settings.getInstance().apiKey = appCode;
                instance = new SpeechKitCore(new TransactionRunner(new SpeechServer(serverUrl, port),
                        new Microphone(), new Speaker(), backend.name()));
            }
            return instance;
        }
    }

    static void checkArgument(String value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }

    String getVersion() {
        return "1.0";
    }

    Recognizer createRecognizer(String language, Recognizer.Listener listener, Handler handler) {
        return new KitRecognizer(this, language, listener, handler);
    }

    Vocalizer createVocalizer(String text, String language, Vocalizer.Listener listener, Handler handler) {
        return new TtsSpeaker(this, text, language, listener, handler);
    }

    RecognitionSession createRecognitionSession(String grammar, GrammarOptions.ContentType contentType, String name,
                                                RecognitionSession.Listener listener, Handler handler) {
        return new QueryTask(this, listener, handler);
    }

    Recognizer createTranscriber(AudioSource source, int codec, int sampleRate, Recognizer.Listener listener, Handler handler) {
        return new KitRecognizer(this, null, listener, handler);
    }

    /** Connects the runner to the server. */
    static final class StartTask implements Runnable {
        private final SpeechKitCore kit;
        StartTask(SpeechKitCore kit) { this.kit = kit; }
        public void run() { kit.runner.valid = true; }
    }

    /** Cancels every running transaction. */
    static final class CancelTask implements Runnable {
        private final SpeechKitCore kit;
        CancelTask(SpeechKitCore kit) { this.kit = kit; }
        public void run() { kit.runner.cancelAll(); }
    }

    /** Cancels what still runs and disconnects the runner. */
    static final class ReleaseTask implements Runnable {
        private final SpeechKitCore kit;
        ReleaseTask(SpeechKitCore kit) { this.kit = kit; }
        public void run() {
            kit.runner.cancelAll();
            kit.runner.valid = false;
        }
    }

    /** Ends the dispatcher thread; the next post starts a new one. */
    static final class ShutdownTask implements Runnable {
        public void run() { Dispatcher.shutdown(); }
    }
}
