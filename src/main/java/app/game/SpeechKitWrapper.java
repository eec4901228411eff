/*
 * Wraps a SpeechKitCore so that each core gets exactly one wrapper. create builds or fetches the
 * core and attaches the wrapper under SpeechKitCore.lock. start, cancel and release read or change
 * the core's active flag under that same lock, and they hand their work to Dispatcher as tasks
 * instead of running it. getVersion and the factory methods forward straight to the core. After
 * release, start and cancel throw.
 */
package app.game;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import unnamed.Dispatcher;

public final class SpeechKitWrapper extends SpeechKitBase {
    /**
     * The core is fixed at construction. Its active flag and wrapper slot are shared with any code
     * that holds the same core.
     */
    private final SpeechKitCore kit;
    private final Context context;

    private SpeechKitWrapper(SpeechKitCore kit, Context context) {
        this.kit = kit;
        this.context = context;
    }

    /**
     * Returns null when SpeechKitCore.create gives null. Otherwise the wrapper check and store run
     * under the lock, so two callers that get the same core also get the same wrapper.
     */
    private static SpeechKitWrapper getOrCreate(Context context, String serverUrl, String appCode, String tag,
                                                int port, byte[] applicationKey, Backend backend) {

        SpeechKitCore kit = SpeechKitCore.create(context, serverUrl, appCode, tag, port, applicationKey, backend);

        if (kit != null) {
            synchronized (SpeechKitCore.lock) {
                SpeechKitWrapper wrapper = (SpeechKitWrapper) kit.wrapper;
                if (wrapper == null) {
                    wrapper = new SpeechKitWrapper(kit, context);
                    kit.wrapper = wrapper;
                }

                return wrapper;
            }
        }

        return null;
    }

    /**
     * Arguments are forwarded in order.
     */
    public static SpeechKitWrapper create(Context applicationContext, String serverUrl, String appCode,
                                          String tag, int port, byte[] applicationKey, Backend backend) {

        return getOrCreate(applicationContext, serverUrl, appCode, tag, port, applicationKey, backend);
    }

    /**
     * Throws IllegalStateException, logged first, once the core is no longer active. Cancelling is
     * posted to Dispatcher rather than run inline.
     */
    public final void cancel() {
        synchronized (SpeechKitCore.lock) {
            if (!this.kit.active) {
                RuntimeException exception = new IllegalStateException("SpeechKit instance is released");
                Log.e("SpeechKit", SpeechKitUtils.formatMessage(null, exception.getMessage()));
                throw exception;
            }

            Dispatcher.post(new SpeechKitCore.CancelTask(kit), 0);
        }
    }

    public final String getVersion() {
        return this.kit.getVersion();
    }

    /**
     * Works like cancel: it throws once the core is inactive, and otherwise posts a StartTask to
     * Dispatcher.
     */
    public final void start() {
        synchronized (SpeechKitCore.lock) {
            if (!this.kit.active) {
                RuntimeException exception = new IllegalStateException("SpeechKit instance is released");
                Log.e("SpeechKit", SpeechKitUtils.formatMessage(null, exception.getMessage()));
                throw exception;
            } else {
                Dispatcher.post(new SpeechKitCore.StartTask(kit), 0);
            }
        }
    }

    /**
     * This and the other factory methods forward to the core without checking active, unlike start
     * and cancel.
     */
    public final Recognizer createRecognizer(String language, Recognizer.Listener listener,
                                                     Handler handler) {

        return this.kit.createRecognizer(language, listener, handler);
    }

    public final Vocalizer createVocalizer(String text, String language, Vocalizer.Listener listener,
                                                  Handler handler) {

        return this.kit.createVocalizer(text, language, listener, handler);
    }

    public final RecognitionSession createRecognitionSession(String grammar, GrammarOptions.ContentType contentType,
                                           String name, RecognitionSession.Listener listener, Handler handler) {

        return this.kit.createRecognitionSession(grammar, contentType, name, listener, handler);
    }

    public final Recognizer createTranscriber(AudioSource source, int codec, int sampleRate,
                                                Recognizer.Listener listener, Handler handler) {

        return kit.createTranscriber(source, codec, sampleRate, listener, handler);
    }

    /**
     * Acts only if this core is still the current instance; a second call just logs a warning.
     * active is cleared first so start and cancel then throw. The release task is queued before the
     * shutdown task.
     */
    public final void release() {
        synchronized (SpeechKitCore.lock) {
            // Comparing against SpeechKitCore.instance lets only the wrapper of the current core
            // release it. Because instance is set to null here, a repeated call takes the warning
            // branch.
            if (this.kit == SpeechKitCore.instance) {
                Log.i("SpeechKit", SpeechKitUtils.formatMessage(kit, "Releasing SpeechKit instance"));
                kit.active = false;
                Dispatcher.post(new SpeechKitCore.ReleaseTask(kit), 0);
                SpeechKitCore.instance = null;
                Dispatcher.post(new SpeechKitCore.ShutdownTask(), 0);
            } else {
                Log.w("SpeechKit", SpeechKitUtils.formatMessage(this.kit, "SpeechKit instance already released"));
            }
        }
    }

    /**
     * Each backend carries a numeric code in value: 0 for NVC and 1 for DRAGON_NLU.
     */
    public enum Backend {
        NVC(0), DRAGON_NLU(1);

        public int value;
        Backend(int value) {
            this.value = value;
        }
    }
}
