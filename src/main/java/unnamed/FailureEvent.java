package unnamed;

/**
 * A recording transaction that ended with a code (3 failure, 4 device error, 5 cancelled).
 */
final class FailureEvent extends SpeechStateBase {
    final int code;
    final String message;
    final String detail;
    final boolean retry;

    FailureEvent(PromptListener prompt, int code, String message, String detail, boolean retry) {
        super(prompt);
        this.code = code;
        this.message = message;
        this.detail = detail;
        this.retry = retry;
    }
}
