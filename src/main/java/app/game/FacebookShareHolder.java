package app.game;

import com.facebook.Request;

public final class FacebookShareHolder {
    private Request.Callback shareCallback;

    /**
     * The constructor only stores the given callback in the field.
     */
    public FacebookShareHolder(Request.Callback showCallback) {
        this.shareCallback = showCallback;
    }
}
