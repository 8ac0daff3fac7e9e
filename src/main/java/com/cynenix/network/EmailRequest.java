/*
 * Request body for the email login call, built through a fluent Builder whose email and device id
 * are copied into final fields.
 */
package com.cynenix.network;

import androidx.annotation.Keep;

@Keep
public final class EmailRequest {
  public final String deviceId;
  public final String email;

  public EmailRequest(Builder builder) {
    this.email = builder.email;
    this.deviceId = builder.deviceId;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    public String email;
    public String deviceId;

    public Builder email(String email) {
      this.email = email;
      return this;
    }

    public Builder deviceId(String deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    /**
     * No field is checked here, so either value may be null in the built request.
     */
    public EmailRequest build() {
      return new EmailRequest(this);
    }
  }
}
