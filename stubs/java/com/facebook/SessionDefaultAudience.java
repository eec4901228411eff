// Stand-in for the Facebook Android SDK 3 enum com.facebook.SessionDefaultAudience (not on Maven Central).
package com.facebook;

public enum SessionDefaultAudience { EVERYONE }
