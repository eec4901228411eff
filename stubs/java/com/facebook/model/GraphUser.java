// Stand-in for the Facebook Android SDK 3 type com.facebook.model.GraphUser (not on Maven Central).
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser extends GraphObject {
  public GraphUser(JSONObject json) {
    super(json);
  }

  public String getName() {
    return (String) getProperty("name");
  }

  public String getId() {
    return (String) getProperty("id");
  }
}
