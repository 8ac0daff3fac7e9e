/*
 * Maps error code strings from a login response to constants; REGISTRATION_CLOSED matches a longer
 * code than its constant name.
 */
package com.cynenix.network.model;

import androidx.annotation.Keep;

@Keep
public enum LoginErrorType {

  USER_NOT_FOUND("USER_NOT_FOUND"),
  USER_EMAIL_NOT_VERIFIED("USER_EMAIL_NOT_VERIFIED"),
  REGISTRATION_CLOSED("USER_NOT_FOUND_AND_REGISTRATION_CLOSED");

  public final String errorCode;

  LoginErrorType(String errorCode) {
    this.errorCode = errorCode;
  }

  /**
   * Returns the constant whose errorCode equals the input exactly, case-sensitive; null or unknown
   * codes return null.
   */
  public static LoginErrorType findErrorType(String errorCode) {
    if (errorCode != null) {
      for (LoginErrorType type : LoginErrorType.values()) {
        if (errorCode.equals(type.errorCode)) return type;
      }
    }
    return null;
  }
}
