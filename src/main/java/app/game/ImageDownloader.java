package app.game;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.PromptCallback;

/**
 * Background thread that downloads every gift image not yet in cacheDir and records the usable
 * gifts in loadedGifts.
 */
public final class ImageDownloader extends Thread {

  /**
   * Receives a downloaded bitmap together with its file name.
   */
  public interface BitmapListener {
    public void onBitmapLoaded(String fileName, Bitmap bm);
  }

  private GiftManager giftManager;

  private List<Gift> gifts;
  private String cacheDir;
  /**
   * Only this thread fills the list, and ArrayList is not synchronized, so read it after the
   * thread ends.
   */
  public ArrayList loadedGifts = new ArrayList();

  private boolean cancelled;

  public ImageDownloader(
      GiftManager _giftManager,
      String _cacheDir,
      List _gifts,
      boolean debug
  ) {
    giftManager = _giftManager;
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
            giftManager.onBitmapLoaded(gift.fileName, bm);
            loadedGifts.add(gift);
          }
        } else {
          loadedGifts.add(gift);
        }
      } catch (Exception e) {
        // A failure for one gift is logged and the loop moves on, and that gift stays out of
        // loadedGifts.
        e.printStackTrace();
      }
    }
  }
}
