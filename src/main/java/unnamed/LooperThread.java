/*
 * Runs a background thread with its own Android message loop and lets callers schedule Runnables
 * on it, with an optional delay. The constructor stores a shared lock and starts the thread at
 * once. run prepares the looper, creates the Handler under that lock, posts every task buffered in
 * pendingTasks, and then loops. postTask posts straight to the handler once it exists and
 * otherwise buffers the task with its delay. The nested DelayedTask pairs a task with a delay and
 * also holds static sounds with helpers that play audio only when the game settings have sound on.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;

import app.game.GameSettings;

public final class LooperThread extends Thread {
    /**
     * Stays null until run creates it on this thread; postTask uses the null check to choose
     * between posting and queueing.
     */
    private Handler handler = null;
    private final Object lock;
    private final ArrayList<DelayedTask> pendingTasks = new ArrayList<DelayedTask>();
    
    public LooperThread (Object lock) {
        this.lock = lock;
        // The thread starts during construction, so tasks posted right afterwards can arrive
        // before run has made the handler and are buffered instead.
        start();
    }
    public static final class DelayedTask {
        public Runnable task;
        public int delayMillis;
        
        public DelayedTask() {}
        
        public DelayedTask(Runnable task, int delayMillis) {
            this.task = task;
            this.delayMillis = delayMillis;
        }
        
        public static Sound levelClearSound;
        public static Sound boardHitSound;
        public static Sound perfectBasketSound;
        public static Sound gameLoseSound;
        public static Sound pickupSound;
        public static Sound groundHitSound;
        public static Sound gameStartSound;
        public static Sound warningSound;
        public static Sound shotSound;
        public static Sound goodBasketSound;
        
        public static void playMusic(Music music) {
            // Creates default settings when none exist, so the soundOn check below never reads
            // through a null instance.
            if (GameSettings.instance == null) {
                GameSettings.instance = new GameSettings();
            }
            if (!GameSettings.instance.soundOn)  {
                return;
            }
            music.play();
        }
        
        public static void playSound(Sound sound) {
            // Same lazy creation of settings as playMusic, so sounds can be played before anything
            // else has set them up.
            if (GameSettings.instance == null) {
                GameSettings.instance = new GameSettings();
            }
            if (!GameSettings.instance.soundOn)  {
                return;
            }
            sound.play();
        }
        
    }
    @Override
    public final void run() {
        Looper.prepare();
        synchronized (lock) {
            // A no-argument Handler binds to the looper prepared on the current thread, so
            // Looper.prepare must run first.
            handler = new Handler();
            
            // Post the tasks that were queued before the handler existed
            for (int i = 0, s = pendingTasks.size(); i < s; ++i) {
                final DelayedTask t = pendingTasks.get(i);
                // A delay of zero or less is posted at once; for example, 500 goes to postDelayed
                // and runs about 500 ms later.
                if (t.delayMillis > 0) {
                    handler.postDelayed(t.task, t.delayMillis);
                } else {
                    handler.post(t.task);
                }
            }
            // After replay the list is emptied, and later postTask calls skip it because handler
            // is no longer null.
            pendingTasks.clear();
        }
        
        // Blocks for the rest of the thread's life, running posted tasks in order.
        Looper.loop();
    }

    public final void postTask(Runnable task, int delayMillis) {
        if (handler != null) {
            if (delayMillis > 0) {
                handler.postDelayed(task, delayMillis);
            } else {
                handler.post(task);
            }
        } else {
            pendingTasks.add(new DelayedTask(task, delayMillis));
        }
    }
}
