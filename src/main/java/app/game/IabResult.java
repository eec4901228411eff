/*
 * Pairs a response code with a message; a blank or null message is replaced by the code's
 * description, otherwise the description is appended in parentheses.
 */
package app.game;

public final class IabResult {
    public int code;
     String message;

    public IabResult(int code, String message) {
        this.code = code;
        if (message != null && message.trim().length() != 0) {
            this.message = message + " (response: " + ResponseMessages.describe(code) + ")";
        } else {
            this.message = ResponseMessages.describe(code);
        }

    }

    public final String toString() {
        return "IabResult: " + this.message;
    }
}
