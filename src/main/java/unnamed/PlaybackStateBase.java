/*
 * Gives each playback state access to the shared StateContext and one way to end: record how it
 * ended, then switch the context to a PlaybackFinishedState.
 */
package unnamed;

/**
 * A state of a playback transaction.
 */
abstract class PlaybackStateBase extends TransactionState {
    final StateContext context;

    PlaybackStateBase(StateContext context) {
        this.context = context;
    }

    final void finish(int code) {
        finishWithResult(code, null, null);
    }

    final void finishWithError(int code, String message) {
        finishWithResult(code, null, message);
    }

    /**
     * The end code, result and message are written before setState, so they are already on the
     * context when the finished state takes over. Each call makes a new finished state, and a
     * second call overwrites the earlier values.
     */
    final void finishWithResult(int code, Object result, String message) {
        context.endCode = code;
        context.result = result;
        context.message = message;
        context.setState(new PlaybackFinishedState(context));
    }

    final StateListener getListener() {
        return context.listener;
    }
}
