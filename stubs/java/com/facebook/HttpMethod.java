// Stand-in for the Facebook Android SDK 3 enum com.facebook.HttpMethod (not on Maven Central).
package com.facebook;

public enum HttpMethod { GET, POST }
