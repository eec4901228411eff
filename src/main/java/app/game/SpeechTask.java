package app.game;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

/**
 * words starts empty and is the same list later passed to createRecognizer.
 */
abstract class SpeechTask<ResultType> extends unnamed.HandlerBase {
    final ArrayList words;
    final SpeechKitCore kit;
    final String name;
    CommandTask<ResultType> result;
    Runnable runnable;

    SpeechTask(SpeechKitCore kit, String name, Handler handler) {
        super(handler);
        this.name = name;
        this.words = new ArrayList();
        this.kit = kit;
        final SpeechTask slf = this;

        // Recognizer creation is deferred into this Runnable; result stays null until it has run.
        runnable = new Runnable() {
            @Override
            public final void run() {
                slf.result = slf.createRecognizer(slf.kit.runner, slf.name, slf.words);
            }
        };
        unnamed.Dispatcher.post(runnable, 0);
    }

    protected abstract CommandTask createRecognizer(unnamed.TransactionRunner config, String s, ArrayList wordList);


    public void cancel() {

        SpeechKitCore kit = this.kit;
        // The active flag is read under SpeechKitCore.lock so the check sees a consistent value.
        synchronized (SpeechKitCore.lock) {
            boolean flag = kit.active;
            if (!flag) {
                IllegalStateException exp = new IllegalStateException("SpeechKit instance is released");
                String TAG = "SpeechKit";
                String errorMsg = exp.getMessage();
                Log.e(TAG, SpeechKitUtils.formatMessage(null, errorMsg));
                throw exp;
            }
        }
        final SpeechTask slf = this;


        // start is posted with zero delay rather than called directly, and result must already be
        // assigned when it runs.
        unnamed.Dispatcher.post(new Runnable() {
            @Override
            public final void run() {
                slf.result.start();
            }
        }, 0);

    }
}
