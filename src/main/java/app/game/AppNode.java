/*
 * Serializable holder for an app's id and name, referenced by ScoreNode.
 */
package app.game;

import java.io.Serializable;

public final class AppNode implements Serializable {

  public String appId;

  public String appName;
}
