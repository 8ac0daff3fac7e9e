package com.cynenix.network.model;

import androidx.annotation.Keep;

/**
 * Model for the login request data when using Facebook for login
 */
@Keep
public final class FacebookLoginType extends LoginType {
  public final String appId;
  public final String token;
  public final String imageUrl;

  public FacebookLoginType(String email, String appId, String token, String imageUrl) {
    super(email);
    this.appId = appId;
    this.token = token;
    this.imageUrl = imageUrl;
  }

  @Override public int getType() {
    // Type code 2; must stay distinct from Google's 0 and email's 1.
    return 2;
  }
}
