package app.game;

import android.os.Handler;

import unnamed.Dispatcher;
import unnamed.HandlerBase;
import unnamed.SerializedStore;
import unnamed.TransactionRunner;

/**
 * Base for recognizers. start, stop and cancel each check that the kit is still active, then post
 * their work to the Dispatcher.
 */
public abstract class RecognizerBase extends HandlerBase implements Recognizer {
    /**
     * Volume level
     */
    public float volume;
    
    /**
     * Object for volume lock
     */
    public final Object volumeLock;
    private String languageTag;
    
    Runnable createTask;
    RecognitionTask recognitionTask;

    final SpeechKitCore kit;

    /**
     * Constructor to set up the Recognizer Base object
     * @param kit kit core
     * @param language language to be used for recognition
     * @param mode recognition mode
     * @param audioSource audio source
     * @param advice advice
     * @param handler handler
     */
    public RecognizerBase(final SpeechKitCore kit,
            final String language, int mode, 
            final String audioSource, final String advice,
            Handler handler) {
        
        super(handler);
        
        this.kit = kit;
        this.volume = 0.0F;
        // volume is read under volumeLock, so writers must hold the same lock.
        this.volumeLock = new Object();
        this.languageTag = null;
        
        this.createTask = new Runnable() {
            // Only this field sets the mode, and it is always 1, so partial is true and offline is
            // false.
            private int recognitionMode = 1;

            @Override
            public void run() {
                boolean partial = recognitionMode == 1;
                boolean offline = recognitionMode == 2;
                recognitionTask = createRecognitionTask(kit.runner, language, 
                        partial, offline, audioSource, new SerializedStore(RecognizerBase.this));
            }
        };
        Dispatcher.post(createTask, 0);
    }
    
    /**
     * Gets the volume for recognizer
     * @return float value for volume
     */
    public final float getVolume() {
        synchronized (this.volumeLock) {
            return volume;
        }
    }
    
    /**
     * Cancels recognition
     */
    public final void cancel() {
        // The activity check holds SpeechKitCore.lock, but the posted work runs after the lock is
        // released.
        synchronized (SpeechKitCore.lock) {
            if (!kit.active) {
                RuntimeException exception = new IllegalStateException("SpeechKit instance is released");
                SpeechKitUtils.logError(null, exception.getMessage());
                throw exception;
            }
        }
        
        Dispatcher.post(new Runnable() {
            @Override
            public void run() {
                RecognitionTask task = recognitionTask;
                if (task.transaction != null) {
                    task.transaction.cancel();
                    // Clearing the transaction makes a second cancel do nothing.
                    task.transaction = null;
                }
            }
        }, 0);
    }

    protected abstract RecognitionTask createRecognitionTask(TransactionRunner runner, 
            String language, boolean partial, boolean offline,
            String languageTag, SerializedStore store);

    /**
     * Stops recording
     */
    public final void stop() {
        synchronized (SpeechKitCore.lock) {
            if (!kit.active) {
                RuntimeException exception = new IllegalStateException("SpeechKit instance is released");
                SpeechKitUtils.logError(null, exception.getMessage());
                throw exception;
            }
        }
        
        Dispatcher.post(new Runnable() {
            @Override
            public void run() {
                RecognitionTask task = recognitionTask;
                if (task.transaction != null) {
                    // Unlike cancel, stop leaves the transaction in place.
                    task.transaction.stop();
                }
            }
        }, 0);
    }
    
    /**
     * Starts listening to speech
     */
    public final void start() {
        synchronized (SpeechKitCore.lock) {
            if (!kit.active) {
                RuntimeException exception = new IllegalStateException("SpeechKit instance is released");
                SpeechKitUtils.logError(null, exception.getMessage());
                throw exception;
            }
        }
        
        Dispatcher.post(new Runnable() {
            @Override
            public void run() {
                // This relies on recognitionTask already having been built by createTask.
                recognitionTask.start();
            }
        }, 0);
    }

}
