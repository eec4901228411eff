/*
 * Stand-in for the Chartboost SDK (not available here): caches and "shows" interstitials and the
 * more-apps page by printing a line and recording it in the static list shown.
 */
package com.chartboost.sdk;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Chartboost {
    /** What was shown, in order: "interstitial" or "more-apps". */
    public static final List<String> shown = new CopyOnWriteArrayList<String>();
    private static final Chartboost instance = new Chartboost();
    private ChartboostDelegate delegate;
    private boolean interstitialCached;

    public static Chartboost sharedChartboost() {
        return instance;
    }

    public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
        this.delegate = delegate;
    }

    public void startSession() {}

    public void onStart(Activity activity) {}

    public void onStop(Activity activity) {}

    public void onDestroy(Activity activity) {}

    public void clearCache() {
        interstitialCached = false;
    }

    public void clearImageCache() {}

    public void cacheInterstitial() {
        interstitialCached = true;
    }

    public void cacheMoreApps() {}

    public boolean hasCachedInterstitial() {
        return interstitialCached;
    }

    public void showInterstitial() {
        interstitialCached = false;
        record("interstitial");
        if (delegate != null) {
            delegate.didShowInterstitial("Default");
        }
    }

    public void showMoreApps() {
        record("more-apps");
    }

    private static void record(String what) {
        System.out.println("[Chartboost stand-in] show " + what);
        shown.add(what);
    }
}
