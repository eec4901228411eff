/*
 * Stand-in for the Chartboost SDK's delegate base class (the SDK is not available here).
 * Every callback does nothing unless overridden.
 */
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
    public void didCacheInterstitial(String location) {}

    public void didFailToLoadInterstitial(String location) {}

    public void didDismissInterstitial(String location) {}

    public void didClickInterstitial(String location) {}

    public void didCloseInterstitial(String location) {}

    public void didShowInterstitial(String location) {}

    public void didCacheMoreApps() {}

    public void didCloseMoreApps() {}

    public void didFailToLoadMoreApps() {}
}
