// Stand-in for the Facebook Android SDK 3 class com.facebook.AccessToken (not on Maven Central).
package com.facebook;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps no lastRefreshTime or accessTokenSource, unlike the SDK's AccessToken.
 */
public final class AccessToken {
  final String token;
  final Date expires;
  final List<String> permissions;

  private AccessToken(String token, Date expires, List<String> permissions) {
    this.token = token;
    this.expires = expires;
    this.permissions = permissions;
  }

  public static AccessToken createFromExistingAccessToken(String accessToken, Date expirationTime,
      Date lastRefreshTime, AccessTokenSource accessTokenSource, List<String> permissions) {
    return new AccessToken(accessToken, expirationTime, new ArrayList<String>(permissions));
  }
}
