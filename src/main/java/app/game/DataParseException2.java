package app.game;

import org.codehaus.jackson.JsonLocation;

public final class DataParseException2 extends ProcessingException {

    public DataParseException2(String message, JsonLocation location) {
        super(message, location);
    }

    // =========================================================================

    public DataParseException2(String message) {
        // No location is known, so getMessage returns the bare message with no " at " line.
        super(message, null);
    }

    // =========================================================================

    public DataParseException2(String message, JsonLocation location, NumberFormatException exception) {
        super(message, location, exception);
    }
}
