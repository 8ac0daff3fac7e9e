/*
 * Base for login request models: holds the email, and each subclass reports its numeric type.
 */
package com.cynenix.network.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public abstract class LoginType implements Serializable {

  public final String email;

  public LoginType(String email) {
    this.email = email;
  }

  public abstract int getType();
}
