// Stand-in for the Facebook Android SDK 3 enum com.facebook.SessionLoginBehavior (not on Maven Central).
package com.facebook;

public enum SessionLoginBehavior { SSO_WITH_FALLBACK }
