package app.game;

/**
 * Implementers must provide both the interstitial and the more-apps call; neither takes arguments.
 */
public interface AdDisplay {
    void showInterstitial();

    void showMoreApps();
}
