package app.game;

/**
 * Receives the outcome of an ad-config fetch.
 */
public interface ConfigCallback {
    void onConfigFetched(AdPreferences pref);

    void onConfigFailed();
}
