/*
 * Pairs a result message with a flag telling whether the share succeeded.
 */
package app.game;

public final class ShareResult {
  public String message;
  public boolean success;

  public ShareResult(String _message, boolean _success) {
    message = _message;
    success = _success;
  }
}
