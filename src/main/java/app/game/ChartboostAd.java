/*
 * Wraps the Chartboost SDK as an AdProvider and receives its delegate callbacks. The constructor
 * reads the app id and signature from manifest metadata, registers this object as delegate and
 * starts a session. loadAd and the dismiss, click and close callbacks each clear the SDK caches,
 * then cache a fresh interstitial and more-apps page for the next request.
 */
package app.game;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

public final class ChartboostAd extends ChartboostDelegate implements AdProvider {
  public  Chartboost   chartboost;
  private Context      context;

  private String appId;
  private String appSignature;

  /** Instantiates a new chartboost ad. */
  public ChartboostAd(final Context _context) {
    // Every SDK lifecycle call casts this context to Activity, so callers must pass an Activity.
    context = _context;

    appId      = AppUtils.getMetaData(context, "com.chartboost.appid");
    appSignature = AppUtils.getMetaData(context, "com.chartboost.app_signature");

    chartboost = Chartboost.sharedChartboost();

    //ChartBoost setup
    chartboost.onCreate((Activity) context, appId, appSignature, this);
    chartboost.startSession();
  }

  /**
   * onResume and onPause map onto the SDK's onStart and onStop.
   */
  @Override public final void onResume() {
    chartboost.onStart((Activity) context);
  }

  @Override public final void onPause() {
    chartboost.onStop((Activity) context);
  }

  @Override public final void loadAd() {
    // Clearing both caches first makes the SDK download new content rather than reuse what it
    // holds.
    chartboost.clearCache();
    chartboost.clearImageCache();
    chartboost.cacheInterstitial();
    chartboost.cacheMoreApps();
  }

  @Override public final void showAd() {
    chartboost.showInterstitial();
    // Another interstitial is cached right after showing, so isAdReady can turn true again without
    // a separate loadAd.
    chartboost.cacheInterstitial();
  }

  @Override public final void onDestroy() {
    chartboost.onDestroy((Activity) context);
  }

  @Override public final void didCacheInterstitial(String location) {
  }

  @Override public final void didFailToLoadInterstitial(String location) {
  }

  @Override public final void didDismissInterstitial(String location) {
    chartboost.clearCache();
    chartboost.clearImageCache();
    chartboost.cacheInterstitial();
    chartboost.cacheMoreApps();
  }

  @Override public final void didClickInterstitial(String location) {
    chartboost.clearCache();
    chartboost.clearImageCache();
    chartboost.cacheInterstitial();
    chartboost.cacheMoreApps();
  }

  @Override public final void didCloseInterstitial(String location) {
    chartboost.clearCache();
    chartboost.clearImageCache();
    chartboost.cacheInterstitial();
    chartboost.cacheMoreApps();
  }

  @Override public final void didShowInterstitial(String location) {
  }

  @Override public final void didCacheMoreApps() {
    super.didCacheMoreApps();
  }

  @Override public final boolean isAdReady() {
    // Only the cached interstitial counts here; the more-apps cache is not checked.
    return chartboost.hasCachedInterstitial();
  }

  @Override public final void didCloseMoreApps() {
    chartboost.clearCache();
    chartboost.clearImageCache();
    chartboost.cacheInterstitial();
    chartboost.cacheMoreApps();
  }

  @Override public final void didFailToLoadMoreApps() {
    super.didFailToLoadMoreApps();
  }
}
