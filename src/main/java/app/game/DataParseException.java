package app.game;

public final class DataParseException extends BaseException {

    public DataParseException(String str, ErrorInfo firstErrorInfo, NumberFormatException e) {
        super(str, firstErrorInfo, e);
    }

    public DataParseException(String str, ErrorInfo firstErrorInfo) {
        super(str, firstErrorInfo);
    }

    /**
     * Without error info, the base class is given null in its place.
     */
    public DataParseException(String str) {
        super(str, null);
    }
}
