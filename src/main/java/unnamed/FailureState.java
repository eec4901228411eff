package unnamed;

/**
 * The end of a recording transaction with a code (3 failure, 4 device error, 5 cancelled).
 */
final class FailureState extends SpeechStateBase {
    final int code;
    final String message;
    final String detail;
    final boolean retry;

    FailureState(RecordingTransaction transaction, int code, String message, String detail, boolean retry) {
        super(transaction);
        this.code = code;
        this.message = message;
        this.detail = detail;
        this.retry = retry;
    }
}
