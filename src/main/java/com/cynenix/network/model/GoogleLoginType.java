/*
 * Carries a Google sign-in request: the email held by LoginType plus the Google ID token and user
 * image URL, reported as type 0.
 */
package com.cynenix.network.model;

import androidx.annotation.Keep;

@Keep
public final class GoogleLoginType extends LoginType {

  public final String googleIdToken;

  public final String userImageUrl;

  public GoogleLoginType(String email, String idToken, String userImageUrl) {
    super(email);
    this.googleIdToken = idToken;
    this.userImageUrl = userImageUrl;
  }

  @Override public int getType() {
    return 0;
  }
}
