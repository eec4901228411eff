package unnamed;

/**
 * Told of a speech transaction's player failing and of its speech being done.
 */
public interface StateListener {
    /** The Facebook post's name and caption (ShareHandler, RemoveAdsScreen). */
    String DEFAULT_CAPTION = "Basketball Shoot";
    String DEFAULT_LINK_LABEL = "Basketball Shoot for Android";

    void onPlayerFailed(StateContext context);
    void onSpeechDone(StateContext context);
}
