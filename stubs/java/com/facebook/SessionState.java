// Stand-in for the Facebook Android SDK 3 class com.facebook.SessionState (not on Maven Central).
package com.facebook;

public enum SessionState {
  CREATED, CREATED_TOKEN_LOADED, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED, CLOSED;

  public boolean isOpened() {
    return this == OPENED || this == OPENED_TOKEN_UPDATED;
  }
}
