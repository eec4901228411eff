/*
 * Exception built from a response code and message: it wraps them in an IabResult, takes the
 * result's composed message as its own message and keeps any cause.
 */
package app.game;

public final class IabException extends Exception {
    IabResult result;

    private IabException(IabResult result) {
        this(result, (Exception) null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    private IabException(IabResult result, Exception cause) {
        super(result.message, cause);
        this.result = result;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }
}
