package app.game;

import org.codehaus.jackson.JsonLocation;

public final class DataParseException extends ProcessingException {

    public DataParseException(String str, JsonLocation firstErrorInfo, NumberFormatException e) {
        super(str, firstErrorInfo, e);
    }

    public DataParseException(String str, JsonLocation firstErrorInfo) {
        super(str, firstErrorInfo);
    }

    /**
     * Without error info, the base class is given null in its place.
     */
    public DataParseException(String str) {
        super(str, null);
    }
}
