package app.game;

import com.dalnotix.bbshoot_30108895.MainActivity;

/**
 * Shows the first ready interstitial in the configured order and keeps the
 * others loading; falls back to Chartboost's more-apps page when no promoted
 * app can be shown.
 */
public final class AdController implements AdDisplay {

  private MainActivity activity;

  public AdHub adManager;
  private final boolean debug;
  
  GiftManager   giftManager;

  /**
   * Instantiates a new ad controller.
   */
  public AdController(
      MainActivity main
      , final boolean bDebug
   ) {
    activity = main;
    debug    = false;

    adManager = new AdHub(main, false);
    giftManager = new GiftManager(main);
  }

  @Override
  public final void showInterstitial() {
    // Walks the slots in order and shows the first provider with a ready ad. Each provider found
    // not ready is asked to load.
    Runnable task = new Runnable() {
      @Override public final void run() {
        AdHub hub = adManager;
        AdPreferences.AdPrefKind[] ads = hub.adConfig.ads;

        for (int i = 0; i < ads.length; i++) {
          AdPreferences.AdPrefKind kind = ads[i];
          boolean shown;

          // Kinds are compared by code, so a slot whose code is neither CB nor MM is skipped.
          if (kind.code == AdPreferences.AdPrefKind.CB.code) {
            if (hub.chartboostAd.isAdReady()) {
              AdProvider provider = hub.chartboostAd;
              hub.activeAd = provider;
              if (provider != null) {
                provider.showAd();
              }
              shown = true;
            } else {
              hub.chartboostAd.loadAd();
              shown = false;
            }
          } else if (kind.code == AdPreferences.AdPrefKind.MM.code) {
            if (hub.millennialAd.isAdReady()) {
              AdProvider provider = hub.millennialAd;
              hub.activeAd = provider;
              if (provider != null) {
                provider.showAd();
              }
              shown = true;
            } else {
              hub.millennialAd.loadAd();
              shown = false;
            }
          } else {
            shown = false;
          }

          if (shown) {
            // The second slot was used, so the first slot's ad is loaded again.
            if (i == 1) {
              AdPreferences.AdPrefKind first = ads[0];
              if (first.code == AdPreferences.AdPrefKind.CB.code) {
                hub.chartboostAd.loadAd();
                return;
              }
              if (first.code == AdPreferences.AdPrefKind.MM.code) {
                hub.millennialAd.loadAd();
              }
            }
            // Showing from the first slot returns at once and leaves the second slot's provider as
            // it is.
            return;
          }
        }

        // No ad was ready: load both.
        hub.millennialAd.loadAd();
        hub.chartboostAd.loadAd();
      }
    };

    // All the ad calls happen inside this task on the UI thread.
    AppUtils.runOnUiThread(activity, task);
  }

  @Override
  public final void showMoreApps() {
    Runnable task = new Runnable() {
      @Override public final void run() {
        if (!giftManager.showGiftPrompt()) {
          //else, show Chartboost's more-apps page.
          adManager.chartboostAd.chartboost.showMoreApps();
        }
      }
    };

    // Like showInterstitial, this runs the ad call inside a task on the UI thread.
    AppUtils.runOnUiThread(activity, task);
  }
}
