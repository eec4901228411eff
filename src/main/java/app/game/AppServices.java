package app.game;

/**
 * The Android services the game screens call: platform hooks and analytics (the AppPromoter),
 * interstitials and more-apps (the AdController), Facebook sharing and the purchase sink.
 */
public final class AppServices {
    public Platform platform;
    public Platform analytics;
    public Platform navigator;
    public AdDisplay adDisplay;
    public AdDisplay store;
    public FacebookPoster facebook;
    public TextSink textSink;
}
