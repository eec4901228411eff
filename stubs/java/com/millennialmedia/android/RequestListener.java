/*
 * Stand-in for the MillennialMedia SDK's ad listener (the SDK is not available here).
 */
package com.millennialmedia.android;

public interface RequestListener {
    void requestCompleted(MMAd ad);

    void requestFailed(MMAd ad, MMException error);

    void MMAdOverlayClosed(MMAd ad);

    void MMAdOverlayLaunched(MMAd ad);

    void MMAdRequestIsCaching(MMAd ad);

    void onSingleTap(MMAd ad);
}
