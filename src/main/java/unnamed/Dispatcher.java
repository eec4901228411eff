package unnamed;

import android.os.Looper;

/**
 * The kit's one worker thread: tasks run there one after another, in the order posted.
 */
public final class Dispatcher {
    private static final Object lock = new Object();
    private static LooperThread thread;

    public static void post(Runnable task, int delayMillis) {
        // postTask must run under the lock that the thread's run() holds while it drains early tasks.
        synchronized (lock) {
            if (thread == null) {
                thread = new LooperThread(lock);
            }
            thread.postTask(task, delayMillis);
        }
    }

    /**
     * Run on the worker thread: lets it finish what is queued and end.
     */
    public static void shutdown() {
        synchronized (lock) {
            Looper.myLooper().quitSafely();
            thread = null;
        }
    }
}
