package unnamed;

import android.os.Handler;

/**
 * Delivers a listener's callbacks on the Handler the caller gave.
 */
public abstract class HandlerBase {
    protected final Object lock = new Object();
    protected Object pending;
    private final Handler handler;

    public HandlerBase(Handler handler) {
        this.handler = handler;
    }

    public final void post(Runnable task) {
        handler.post(task);
    }
}
