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
public final class QueryContext {
    public static final Object lock = new Object();
    static QueryContext instance;

    Object wrapper;
    boolean active = true;
    public final TransactionRunner config;

    private QueryContext(TransactionRunner config) {
        this.config = config;
    }

    /**
     * Returns the current core, or makes one for the given server.
     */
    static QueryContext create(Context context, String serverUrl, String appCode, String tag, int port,
                               byte[] applicationKey, SpeechKitWrapper.Backend backend) {
        synchronized (lock) {
            if (instance == null) {
                Settings.getInstance().serverHost = serverUrl;
                Settings.getInstance().apiKey = appCode;
                instance = new QueryContext(new TransactionRunner(new SpeechServer(serverUrl, port),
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

    Recorder createRecognizer(String language, Recorder.Listener listener, Handler handler) {
        return new KitRecognizer(this, language, listener, handler);
    }

    Vocalizer createVocalizer(String text, String language, Vocalizer.Listener listener, Handler handler) {
        return new TtsSpeaker(this, text, language, listener, handler);
    }

    Recognizer createRecognitionSession(String grammar, GrammarOptions.ContentType contentType, String name,
                                        Recognizer.RecognizerListener listener, Handler handler) {
        return new QueryTask(this, listener, handler);
    }

    Recorder createTranscriber(AudioSource source, int codec, int sampleRate, Recorder.Listener listener, Handler handler) {
        return new KitRecognizer(this, null, listener, handler);
    }

    /** Connects the runner to the server. */
    static final class StartTask implements Runnable {
        private final QueryContext kit;
        StartTask(QueryContext kit) { this.kit = kit; }
        public void run() { kit.config.valid = true; }
    }

    /** Cancels every running transaction. */
    static final class CancelTask implements Runnable {
        private final QueryContext kit;
        CancelTask(QueryContext kit) { this.kit = kit; }
        public void run() { kit.config.cancelAll(); }
    }

    /** Cancels what still runs and disconnects the runner. */
    static final class ReleaseTask implements Runnable {
        private final QueryContext kit;
        ReleaseTask(QueryContext kit) { this.kit = kit; }
        public void run() {
            kit.config.cancelAll();
            kit.config.valid = false;
        }
    }

    /** Ends the dispatcher thread; the next post starts a new one. */
    static final class ShutdownTask implements Runnable {
        public void run() { Dispatcher.shutdown(); }
    }
}
