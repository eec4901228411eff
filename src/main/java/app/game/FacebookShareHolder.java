package app.game;

import com.dalnotix.library.facebook.FacebookShare$5$1;

public final class FacebookShareHolder {
    private FacebookShare$5$1 shareCallback;

    /**
     * The constructor only stores the given callback in the field.
     */
    public FacebookShareHolder(FacebookShare$5$1 showCallback) {
        this.shareCallback = showCallback;
    }
}
