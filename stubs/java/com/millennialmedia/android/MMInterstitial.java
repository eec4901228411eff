/*
 * Stand-in for the MillennialMedia interstitial (the SDK is not available here): fetch() makes an
 * ad available at once, display() prints a line and records it in the static list shown.
 */
package com.millennialmedia.android;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MMInterstitial implements MMAd {
    /** The apid of each interstitial shown, in order. */
    public static final List<String> shown = new CopyOnWriteArrayList<String>();
    private String apid;
    private RequestListener listener;
    private boolean available;

    public MMInterstitial(Context context) {}

    public void setApid(String apid) {
        this.apid = apid;
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public void fetch() {
        available = true;
        if (listener != null) {
            listener.requestCompleted(this);
        }
    }

    public boolean isAdAvailable() {
        return available;
    }

    public boolean display() {
        if (!available) {
            return false;
        }
        available = false;
        System.out.println("[MillennialMedia stand-in] show interstitial " + apid);
        shown.add(String.valueOf(apid));
        if (listener != null) {
            listener.MMAdOverlayLaunched(this);
        }
        return true;
    }
}
