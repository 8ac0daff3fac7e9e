/*
 * Immutable address value built with its nested Builder: the chained setters fill public builder
 * fields and build() copies them into final fields. Values are copied at construction, so changing
 * the builder afterwards leaves addresses already built untouched, and one builder can produce
 * several instances. Fields never set stay null.
 */
package com.cynenix.network.model;

import androidx.annotation.Keep;

@Keep
public class UserAddress {
  public UserAddress(Builder builder){
    city = builder.city;
    countryCode = builder.countryCode;
    extendedAddress = builder.extendedAddress;
    postalCode = builder.postalCode;
    state = builder.state;
    streetAddress = builder.streetAddress;
  }

  public final String city;
  public final String countryCode;
  public final String extendedAddress;
  public final String postalCode;
  public final String state;
  public final String streetAddress;

  /**
   * Builder for UserAddress instances
   */
  public static final class Builder {
    public String city;
    public String countryCode;
    public String extendedAddress;
    public String postalCode;
    public String state;
    public String streetAddress;

    public Builder streetAddress(String streetAddress) {
      this.streetAddress = streetAddress;
      return this;
    }

    public Builder postalCode(String postalCode) {
      this.postalCode = postalCode;
      return this;
    }

    public Builder city(String city) {
      this.city = city;
      return this;
    }

    public Builder countryCode(String countryCode) {
      this.countryCode = countryCode;
      return this;
    }

    public Builder state(String state) {
      this.state = state;
      return this;
    }

    public UserAddress build() {
      return new UserAddress(this);
    }
  }
}
