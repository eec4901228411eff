/*
 * Stand-in for the MillennialMedia SDK's ad type (the SDK is not available here).
 */
package com.millennialmedia.android;

public interface MMAd {
}
