// Stand-in for the Facebook Android SDK 3 enum com.facebook.AccessTokenSource (not on Maven Central).
package com.facebook;

public enum AccessTokenSource { FACEBOOK_APPLICATION_NATIVE }
