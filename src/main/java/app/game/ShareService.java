/*
 * Two share variants: one posts to a named page with a message and reports through
 * PageShareCallback, the other reports through ShareHandler.
 */
package app.game;

public interface ShareService {

  void share(
      String pageName,
      String message,
      String picture,
      String link,
      String name,
      String caption,
      String description,
      PageShareCallback shareCallback
  );
  void share(
      String name,
      String picture,
      String link,
      String caption,
      String description,
      ShareHandler callback
  );
}
