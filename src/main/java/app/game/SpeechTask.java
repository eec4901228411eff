package app.game;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

/**
 * commands starts empty and is the same list later passed to createCommandTask.
 */
abstract class SpeechTask<ResultType> extends unnamed.HandlerBase {
    final ArrayList commands;
    final SpeechKitCore kit;
    final String name;
    CommandTask<ResultType> commandTask;
    Runnable createTask;

    SpeechTask(SpeechKitCore kit, String name, Handler handler) {
        super(handler);
        this.name = name;
        this.commands = new ArrayList();
        this.kit = kit;

        // Command task creation is deferred into this Runnable; commandTask stays null until it has
        // run.
        createTask = new Runnable() {
            @Override
            public final void run() {
                commandTask = createCommandTask(kit.runner, name, commands);
            }
        };
        unnamed.Dispatcher.post(createTask, 0);
    }

    protected abstract CommandTask createCommandTask(unnamed.TransactionRunner runner, String grammar, ArrayList commands);


    public void cancel() {

        // The active flag is read under SpeechKitCore.lock so the check sees a consistent value.
        synchronized (SpeechKitCore.lock) {
            if (!kit.active) {
                IllegalStateException exception = new IllegalStateException("SpeechKit instance is released");
                Log.e("SpeechKit", SpeechKitUtils.formatMessage(null, exception.getMessage()));
                throw exception;
            }
        }


        // start is posted with zero delay rather than called directly, and commandTask must already
        // be assigned when it runs.
        unnamed.Dispatcher.post(new Runnable() {
            @Override
            public final void run() {
                commandTask.start();
            }
        }, 0);

    }
}
