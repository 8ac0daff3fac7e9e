package com.cynenix.network.model;

import androidx.annotation.Keep;

/**
 * Model for the login request data when using email and password for login
 */
@Keep
public final class EmailLoginType extends LoginType {
  public EmailLoginType(String email) {
    super(email);
  }

  @Override public int getType() {
    // Type code 1; Google uses 0 and Facebook 2, so each code stays distinct.
    return 1;
  }
}
