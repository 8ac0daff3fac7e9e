/*
 * Holds the list of error codes returned for an active booking call, with constants for the code
 * strings that callers can compare against each Error's code.
 */
package com.cynenix.msp.book.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ActiveBookError {
  public static final String INVALID_PIN = "WL_USER_PIN_INCORRECT";
  public static final String USER_NOT_FOUND = "WL_USER_NOT_FOUND";
  public static final String PAYMENT_PROFILE_NOT_FOUND = "WL_PAYMENT_PROFILE_NOT_FOUND";
  public static final String PAYMENT_ERROR = "WL_PAYMENT_ERROR";
  public static final String GENERAL = "BOOKING_SERVICE_ERROR";
  public static final String UNKNOWN = "unknown";

  /**
   * The constructor stores this reference as given, so it may be null or empty.
   */
  public final List<Error> errors;

  public ActiveBookError(List<Error> errors) {
    this.errors = errors;
  }

  @Keep
  public static class Error {
    public final String code;

    public Error(String code) {
      this.code = code;
    }
  }
}
