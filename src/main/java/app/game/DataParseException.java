/*
 * An exception for data parsing failures that carries a message, optionally a JSON location, and
 * optionally the NumberFormatException that caused it.
 */
package app.game;

import org.codehaus.jackson.JsonLocation;

public final class DataParseException extends ProcessingException {

    public DataParseException(String message, JsonLocation location, NumberFormatException exception) {
        super(message, location, exception);
    }

    public DataParseException(String message, JsonLocation location) {
        super(message, location);
    }

    public DataParseException(String message) {
        // The location is passed as null because this form has none to report.
        super(message, null);
    }
}
