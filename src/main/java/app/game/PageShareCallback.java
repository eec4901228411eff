/*
 * Passes the result of a page share on to the listener given at construction, and drops it when
 * that listener is null.
 */
package app.game;

final class PageShareCallback implements ResultCallback {
  private final ResultListener resultListener;
  private ShareHandler shareHandler;


  /**
   * Instantiates a new facebook fanpage share callback.
   */
  PageShareCallback(
      final ShareHandler _shareHandler
      , final ResultListener _resultListener
  ) {
    shareHandler   = _shareHandler;
    resultListener = _resultListener;
  }

  @Override
  public final void onResult(String message) {
    if (resultListener != null) {
      resultListener.onResult(message);
    }
  }
}
