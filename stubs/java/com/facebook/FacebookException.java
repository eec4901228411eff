// Stand-in for the Facebook Android SDK 3 class com.facebook.FacebookException (not on Maven Central).
package com.facebook;

public class FacebookException extends RuntimeException {
  public FacebookException(String message) {
    super(message);
  }
}
