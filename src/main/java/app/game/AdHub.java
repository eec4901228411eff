/*
 * Creates the ad config loader and both network providers for one activity, then starts an
 * interstitial load on each. Ads can therefore be ready before the first show request.
 */
package app.game;

import com.dalnotix.bbshoot_30108895.MainActivity;

public final class AdHub {
  // Provider whose interstitial was shown last.
  public AdProvider activeAd;
  public AdConfigLoader adConfig;
  public ChartboostAd chartboostAd;
  public MainActivity activity;
  public MillennialAd millennialAd;

  public boolean enabled;

  /**
   * Instantiates a new ad hub.
   */
  public AdHub(
      MainActivity mainActivity,
      boolean bDebug
  ) {
    activity = mainActivity;
    enabled = false;

    adConfig = new AdConfigLoader(mainActivity, false);
    millennialAd = new MillennialAd(activity);
    chartboostAd = new ChartboostAd(activity);

    millennialAd.loadAd();
    chartboostAd.loadAd();
  }
}
