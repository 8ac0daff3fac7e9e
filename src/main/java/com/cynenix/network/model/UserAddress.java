package com.cynenix.network.model;

import androidx.annotation.Keep;

/**
 * Does not override equals or hashCode, so two addresses match only when they are the same
 * instance. UserInfo.equals inherits this.
 */
@Keep
public class UserAddress {
  /**
   * Fields are copied from the builder once, so later changes to the builder don't reach this
   * instance.
   */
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

  }
}
