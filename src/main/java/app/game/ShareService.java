package app.game;

/**
 * The longer share reports to a PageShareCallback and the shorter one to a ShareHandler.
 */
public interface ShareService {

  void share(
      String pageId,
      String pageName,
      String picture,
      String link,
      String name,
      String caption,
      String description,
      PageShareCallback shareCallback
  );
  void share(
      String pageId,
      String pageName,
      String picture,
      String link,
      String type,
      ShareHandler callback
  );
}
