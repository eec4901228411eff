package app.game;

/**
 * An error code with the server's message and detail.
 */
public final class SpeechError {
    public final int code;
    public final String message;
    public final String detail;

    public SpeechError(int code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "SpeechError(" + code + ", " + message + ", " + detail + ")";
    }
}
