// Stand-in for the Facebook Android SDK 3 class com.facebook.FacebookRequestError (not on Maven Central).
package com.facebook;

public final class FacebookRequestError {
  private final String errorMessage;

  public FacebookRequestError(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public String getErrorMessage() {
    return errorMessage;
  }
}
