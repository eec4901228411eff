/*
 * Runs a speech query whose recognition results and errors go to a Listener. createCommandTask
 * wraps the runner's work in a ResultCommandTask whose callbacks deliver through post instead of
 * calling the listener directly, and it marks the task ready. cancel is only passed to the
 * superclass after that. The constructor releases and clears any buffer left in pending.
 */
package app.game;

import android.os.Handler;

import java.util.ArrayList;

public final class QueryTask extends SpeechTask<QueryResult> implements RecognitionSession {
    Listener listener;
    /**
     * Set once createCommandTask has built a task; until then cancel does nothing.
     */
    boolean ready;

    public QueryTask(SpeechKitCore kit, Listener listener, Handler handler) { super(kit, kit.runner.engine, handler);
        synchronized (lock) { this.listener = listener; }
        if (pending != null) {
            unnamed.Buffers.release(pending, 0);
            pending = null;
        }

    }

    @Override
    protected final CommandTask createCommandTask(unnamed.TransactionRunner runner, String grammar, ArrayList commands) {
        ResultCommandTask task = new ResultCommandTask(runner, grammar, commands) {
            @Override
            protected final void onResult(final Object result) {
                // The cast assumes the runner produces a QueryResult; any other type throws
                // ClassCastException here.
                final QueryResult queryResult = (QueryResult)result;
                post(new Runnable() {
                    @Override
                    public final void run() {
                       // listener is read when the runnable runs, not when it was posted, so a
                       // null listener at that moment drops the result.
                       if (listener != null) { listener.onResults(QueryTask.this, queryResult); }
                    }
                });
            }

            @Override
            protected final void onError(final SpeechError error) {
                post(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) { listener.onError(QueryTask.this, error); }
                    }
                });
            }
        };
        ready = true;
        return task;
    }

    @Override
    public final void cancel() {
        if (ready) { super.cancel(); }
    }
}
