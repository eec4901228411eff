/*
 * Keeps one Facebook request callback, given once at construction.
 */
package app.game;

import com.facebook.Request;

public final class RequestCallbackHolder {
    private Request.Callback callback;

    public RequestCallbackHolder(Request.Callback callback) {
        this.callback = callback;
    }
}
