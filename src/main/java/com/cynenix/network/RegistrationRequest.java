/*
 * Request body for the registration endpoints, built through a Builder that collects identity
 * tokens, locale data and consents and validates them before construction. The constructor copies
 * builder fields into final ones, adding the consents into this object's own list, so later
 * changes to the builder's list do not reach a built request.
 */
package com.cynenix.network;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public final class RegistrationRequest {
  public final List<Consent> consentGroups = new ArrayList<>();
  public final String locale;
  public final String timeZone;
  public final String deviceId;
  public final String googleIdToken;
  public final String accessToken;
  public final String appId;
  public final String email;
  public final boolean subscribeNewsletter;
  public final boolean acceptPrivacyPolicy;
  public final boolean acceptTermsAndConditions;

  public RegistrationRequest(Builder builder) {
    this.acceptPrivacyPolicy = builder.acceptPrivacyPolicy;
    this.acceptTermsAndConditions = builder.acceptTermsAndConditions;
    this.subscribeNewsletter = builder.subscribeNewsletter;
    this.email = builder.email;
    this.googleIdToken = builder.googleIdToken;
    this.locale = builder.locale;
    this.timeZone = builder.timeZone;
    this.deviceId = builder.deviceId;
    // The builder's facebookIdToken lands in the field named accessToken.
    this.accessToken = builder.facebookIdToken;
    this.appId = builder.appId;
    this.consentGroups.addAll(builder.consents);
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * The required flag field
     * */
    public final boolean acceptPrivacyPolicy = true;
    /**
     * Both acceptance flags are fixed to true and have no setters, so every built request carries
     * them as true.
     */
    public final boolean acceptTermsAndConditions = true;

    public boolean subscribeNewsletter;
    public String email;
    public String googleIdToken;
    /**
     * Callers add consents to this public list directly; it starts empty, which still passes
     * validation.
     */
    public List<Consent> consents = new ArrayList<>();
    public String locale;
    public String timeZone;
    public String deviceId;
    public String facebookIdToken;
    public String appId;

    /**
     * Builds a {@link RegistrationRequest}.
     *
     * @throws NullPointerException thrown if the deviceId is null or if the googleIdToken, the email and the facebookIdToken are all null.
     * */
    public RegistrationRequest build() {
      if (deviceId == null) {
        throw new NullPointerException("DeviceId must not be null");
      }

      // At least one identity source is required; for example, with only email set the check
      // passes, while with all three null it throws.
      if (googleIdToken == null && email == null && facebookIdToken == null) {
        throw new NullPointerException("You must set either an email, a googleIdToken or a facebookToken");
      }

      return new RegistrationRequest(this);
    }
  }
}
