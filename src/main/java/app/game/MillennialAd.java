/*
 * Wraps a Millennial Media interstitial as an AdProvider and listens to its request and overlay
 * events. The constructor initialises the SDK and binds the interstitial to the "com.mm.appid"
 * metadata value. loadAd fetches, isAdReady asks whether a fetched ad is available, and showAd
 * displays it. Closing the overlay or tapping the ad starts a new fetch, so the next show can find
 * an ad ready. The lifecycle methods do nothing.
 */
package app.game;

import android.content.Context;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;

/**
 * MillennialMedia interstitial provider.
 */
public final class MillennialAd implements RequestListener, AdProvider {
  private Context      context;
  private MMInterstitial interstitial;
  private final String   appId;

  /**
   * Instantiates a new millennial ad fetcher.
   */
  public MillennialAd(Context _context) {
    context = _context;

    // The SDK is initialised before the interstitial object is created from the same context.
    MMSDK.initialize(_context);

    appId = AppUtils.getMetaData(_context, "com.mm.appid");

    interstitial = new MMInterstitial(context);
    interstitial.setApid(appId);
    interstitial.setListener(this);
  }

  @Override public final void onResume() {
  }

  @Override public final void onPause() {
  }

  @Override public final void loadAd() {
    interstitial.fetch();
  }

  @Override public final void showAd() {
    interstitial.display();
  }

  @Override public final void onDestroy() {
  }

  /**
   * Checks if is ad ready.
   * 
   * @return true, if is ad ready
   */
  @Override public final boolean isAdReady() {
    return interstitial.isAdAvailable();
  }

  /**
   * Interstitial request completed.
   */
  @Override public final void requestCompleted(MMAd ad) {
  }

  /**
   * Interstitial request failed.
   */
  @Override public final void requestFailed(MMAd ad, MMException error) {
  }

  /**
   * Interstitial closed.
   */
  @Override public final void MMAdOverlayClosed(MMAd ad) {
    // Fetching on close means an ad can be ready again without waiting for the next loadAd.
    interstitial.fetch();
  }

  /**
   * Interstitial launched.
   */
  @Override public final void MMAdOverlayLaunched(MMAd ad) {
  }

  @Override public final void MMAdRequestIsCaching(MMAd ad) {
  }

  /**
   * Interstitial single tap.
   */
  @Override public final void onSingleTap(MMAd ad) {
    interstitial.fetch();
  }
}
