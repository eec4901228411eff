/*
 * Serializable user entry with a name and id; toString prints both.
 */
package app.game;

import java.io.Serializable;

public final class UserNode implements Serializable {

  public String name;
  public String id;

  @Override public final String toString() {
    return "UserNode [name=" + name + ", id=" + id + "]";
  }
}
