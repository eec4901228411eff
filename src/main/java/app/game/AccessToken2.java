package app.game;

import com.facebook.AccessTokenSource;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serializable holder for a Facebook access token. The constructor keeps the given objects as they
 * are, so later changes to the list or the dates show through.
 */
public final class AccessToken2 implements Serializable {

  /**
   * Where we got the token.
   */
  public AccessTokenSource source;
  
  /**
   * The permissions.
   */
  private List<String> permissions;
  
  /**
   * The last time when we refreshed this access token.
   */
  public Date lastRefresh;
  
  /**
   * Time when the token will expire.
   */
  public Date expiresAt;
  
  /**
   * The user's access token.
   */
  public String token;
  
  public AccessToken2(String _token, Date _expiresAt, Date _lastRefresh,
      List<String> _permissions, AccessTokenSource _source) {
    token       = _token;
    expiresAt   = _expiresAt;
    lastRefresh = _lastRefresh;
    permissions = _permissions;
    source      = _source;
  }
}
