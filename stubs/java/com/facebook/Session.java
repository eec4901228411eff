// Stand-in for the Facebook Android SDK 3 class com.facebook.Session (not on Maven Central): a plain
// local sign-in. Opening signs in the local stand-in user at once with a fresh token, a 60-day expiry
// and the requested permissions; every permission asked for is granted. State changes reach the
// registered callbacks on the main Looper, after the call that made them has returned.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Unlike the SDK's Session, there is no token cache and no login activity or dialog, so nothing is
 * loaded from or saved to storage.
 */
public class Session {

  public interface StatusCallback {
    void call(Session session, SessionState state, Exception exception);
  }

  public static class NewPermissionsRequest {
    final List<String> permissions;

    public NewPermissionsRequest(Activity activity, List<String> permissions) {
      this.permissions = permissions;
    }
  }

  public static final class Builder {
    /**
     * The context is ignored here, while the SDK's Builder reads the application id from it.
     */
    public Builder(Context context) {
    }

    public Session build() {
      return new Session();
    }
  }

  public static class OpenRequest {
    List<String> permissions = new ArrayList<String>();

    public OpenRequest(Activity activity) {
    }

    /**
     * These two setters ignore their argument here, while the SDK's OpenRequest applies both to
     * the login.
     */
    public OpenRequest setDefaultAudience(SessionDefaultAudience audience) {
      return this;
    }

    public OpenRequest setLoginBehavior(SessionLoginBehavior behavior) {
      return this;
    }

    public OpenRequest setPermissions(List<String> permissions) {
      this.permissions = permissions;
      return this;
    }
  }

  /** When set (by a test), the next sign-ins fail with this exception (state CLOSED_LOGIN_FAILED). */
  public static Exception loginFailure;

  private static Session activeSession;
  private static int signIns;

  private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
  private final List<String> permissions = new ArrayList<String>();
  private SessionState state = SessionState.CREATED;
  private String accessToken;
  private Date expirationDate;

  public static Session getActiveSession() {
    return activeSession;
  }

  public static void setActiveSession(Session session) {
    activeSession = session;
  }

  public static Session openActiveSessionWithAccessToken(Context context, AccessToken token,
      StatusCallback callback) {
    Session session = new Session();
    session.accessToken = token.token;
    session.expirationDate = token.expires;
    session.permissions.addAll(token.permissions);
    setActiveSession(session);
    session.addCallback(callback);
    session.change(SessionState.OPENED, null);
    return session;
  }

  public boolean isOpened() {
    return state.isOpened();
  }

  public SessionState getState() {
    return state;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public Date getExpirationDate() {
    return expirationDate;
  }

  public List<String> getPermissions() {
    return permissions;
  }

  /** There is no login screen to return from. */
  public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    return false;
  }

  /**
   * No permissions dialog appears: every requested permission is added at once, whereas the SDK
   * asks the user first.
   */
  public void requestNewPublishPermissions(NewPermissionsRequest request) {
    for (String permission : request.permissions) {
      if (!permissions.contains(permission)) {
        permissions.add(permission);
      }
    }
    change(SessionState.OPENED_TOKEN_UPDATED, null);
  }

  public void addCallback(StatusCallback callback) {
    if (!callbacks.contains(callback)) {
      callbacks.add(callback);
    }
  }

  public void openForRead(OpenRequest request) {
    open(request);
  }

  public void openForPublish(OpenRequest request) {
    open(request);
  }

  public void closeAndClearTokenInformation() {
    accessToken = null;
    expirationDate = null;
    permissions.clear();
    change(SessionState.CLOSED, null);
  }

  private void open(OpenRequest request) {
    if (loginFailure != null) {
      change(SessionState.CLOSED_LOGIN_FAILED, loginFailure);
      return;
    }
    accessToken = "local-token-" + (++signIns);
    expirationDate = new Date(System.currentTimeMillis() + 60L * 24 * 60 * 60 * 1000);
    permissions.addAll(request.permissions);
    change(SessionState.OPENED, null);
  }

  private void change(final SessionState newState, final Exception exception) {
    state = newState;
    final List<StatusCallback> targets = new ArrayList<StatusCallback>(callbacks);
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      public void run() {
        for (StatusCallback callback : targets) {
          callback.call(Session.this, newState, exception);
        }
      }
    });
  }
}
