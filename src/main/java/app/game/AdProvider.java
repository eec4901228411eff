/*
 * Lifecycle and interstitial operations that each ad network wrapper implements.
 */
package app.game;

public interface AdProvider {
  void onDestroy();

  boolean isAdReady();

  void showAd();

  void loadAd();

  void onPause();

  void onResume();
}
