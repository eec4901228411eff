/*
 * Checked error thrown when recording cannot begin or the command cannot end.
 */
package unnamed;

public final class RecordingException extends Exception {
    public RecordingException(String message) {
        super(message);
    }
}
