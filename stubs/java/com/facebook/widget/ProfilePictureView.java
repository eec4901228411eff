// Stand-in for the Facebook Android SDK 3 view com.facebook.widget.ProfilePictureView (not on Maven
// Central): an empty view that keeps the profile id.
package com.facebook.widget;

import android.content.Context;
import android.view.View;

public class ProfilePictureView extends View {
  private String profileId;

  public ProfilePictureView(Context context) {
    super(context);
  }

  public void setProfileId(String profileId) {
    this.profileId = profileId;
  }
}
