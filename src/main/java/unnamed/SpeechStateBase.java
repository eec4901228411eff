/*
 * Gives each recording state its transaction and the listener stored on it, plus a shortcut to end
 * in failure.
 */
package unnamed;

/**
 * A state of a recording transaction.
 */
abstract class SpeechStateBase extends TransactionState {
    final RecordingTransaction transaction;

    SpeechStateBase(RecordingTransaction transaction) {
        this.transaction = transaction;
    }

    /**
     * Switches the transaction to a FailureState carrying only the code, with null message and
     * detail and retry false.
     */
    final void endWith(int code) {
        transaction.setState(new FailureState(transaction, code, null, null, false));
    }

    final SpeechListener getSpeechListener() {
        return transaction.speechListener;
    }
}
