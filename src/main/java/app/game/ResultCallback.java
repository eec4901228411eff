package app.game;

/**
 * Result of a Facebook share: a null or empty message means success, anything else is the error.
 */
public interface ResultCallback {
  void onResult(String message);
}
