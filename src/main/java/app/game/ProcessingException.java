/*
 * IOException that carries an optional JsonLocation. getMessage appends the location on a new
 * line, and toString builds on getMessage, so both show where the error happened. A cause is
 * attached only when a non-null NumberFormatException is passed.
 */
package app.game;

import java.io.IOException;
import org.codehaus.jackson.JsonLocation;

// ============================================================================

public class ProcessingException extends IOException {

    /**
     * Location where exception occurred, if known; null if not known or not applicable.
     */
    private JsonLocation location;

    // =========================================================================

    protected ProcessingException(String message, JsonLocation location, NumberFormatException exception) {
        super(message);
        // initCause can succeed only once, so skipping it for null leaves the cause unset and
        // still open for a later initCause call.
        if (exception != null)
            this.initCause(exception);
        this.location = location;
    }

    // =========================================================================

    protected ProcessingException(String message, JsonLocation location) {
        this(message, location, null);
    }

    // =========================================================================

    @Override
    public String getMessage() {
        String message = super.getMessage();
        // A null message is replaced by "N/A" so the composed text never starts with "null".
        if (message == null) message = "N/A";
        JsonLocation loc = this.location;
        // For example, a message "Unexpected char" with a location yields "Unexpected char", a
        // newline, " at ", and then the location's toString.
        if (loc != null) {
            StringBuilder sb = new StringBuilder(100);
            sb.append(message);
            if (loc != null) {
                sb.append('\n');
                sb.append(" at ");
                sb.append(loc.toString());
            }
            message = sb.toString();
        }
        return message;
    }

    // =========================================================================

    @Override
    public String toString() {
        return getClass().getName() + ": " + getMessage();
    }
}
