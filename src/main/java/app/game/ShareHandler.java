/*
 * Relays a share result and starts a page share when no message arrived. An empty or null message
 * makes it post the fixed app promotion through FacebookPoster, with the final result reaching
 * resultListener by way of PageShareCallback.
 */
package app.game;

import unnamed.StateListener;

public final class ShareHandler implements ResultCallback {
  private final int mode;
  private final ResultListener resultListener;
  private final FacebookPoster shareService;

  /**
   * Instantiates a new facebook share handler.
   */
  public ShareHandler(ResultListener listener, FacebookPoster poster, int i) {
    resultListener  = listener;
    shareService = poster;
    mode = 0;
  }

  @Override
  public final void onResult(String message) {
    // Any non-empty text counts as a finished result and goes straight to the listener.
    if (message == null || message.equalsIgnoreCase("")) {
      shareService.share(
          "examplestudio"
          , "Try out the new court game. One of the best I played so far."
          , "https://images.example/app_icon.png"
          , "http://market.android.com/search?q=pname:com.dalnotix.bbshoot_30108895"
          , StateListener.DEFAULT_CAPTION
          , StateListener.DEFAULT_LINK_LABEL
          , "Try out the new court game. One of the best I played so far."
          , new PageShareCallback(this, resultListener)
      );
    } else {
      if (resultListener != null) {
        resultListener.onResult(message);
      }
    }
  }
}
