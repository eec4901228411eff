/*
 * Stand-in for the MillennialMedia SDK entry point (the SDK is not available here).
 */
package com.millennialmedia.android;

import android.content.Context;

public final class MMSDK {
    private MMSDK() {}

    public static void initialize(Context context) {}
}
