package app.game;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.PromptCallback;

/**
 * Background thread that downloads every gift image not yet in cacheDir and records the usable
 * gifts in loadedImages.
 */
public final class ImageDownloader extends Thread {

  /**
   * Receives a downloaded bitmap together with its file name.
   */
  public interface BitmapListener {
    public void onBitmapLoaded(String fileName, Bitmap bm);
  }

  private GiftManager imageCache;

  private List<Gift> gifts;
  private String cacheDir;
  /**
   * Only this thread fills the list, and ArrayList is not synchronized, so read it after the
   * thread ends.
   */
  public ArrayList loadedImages = new ArrayList();

  private boolean cancelled;

  public ImageDownloader(
      GiftManager _imageCache,
      String _cacheDir,
      List _gifts,
      boolean debug
  ) {
    imageCache  = _imageCache;
    cacheDir    = _cacheDir;
    gifts = _gifts;
    cancelled = false;
  }

  @Override
  public final void run() {
    if (gifts == null) return;

    for (int i = 0; i < gifts.size(); i++) {
      Gift gift = gifts.get(i);

      String urlString = gift.url;
      File file = new File(cacheDir, gift.fileName);

      try {
        // Only images that are not cached on disk yet are downloaded.
        if (!file.exists()) {
          Bitmap bm = PromptCallback.downloadBitmap(urlString);

          // A null bitmap means the download gave nothing, so the gift is left out.
          if (bm != null) {
            imageCache.onBitmapLoaded(gift.fileName, bm);
            loadedImages.add(gift);
          }
        } else {
          loadedImages.add(gift);
        }
      } catch (Exception e) {
        // A failure for one gift is logged and the loop moves on, and that gift stays out of
        // loadedImages.
        e.printStackTrace();
      }
    }
  }
}
