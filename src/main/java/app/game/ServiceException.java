/*
 * Checked exception with an optional message and no other state.
 */
package app.game;

public final class ServiceException extends Exception {
    public ServiceException() {
    }

    public ServiceException(String errorMessage) {
        super(errorMessage);
    }
}
