/*
 * Immutable user profile, assembled through the nested Builder or, per its Moshi @Json names, read
 * from JSON where privateAddress, primaryEmailAddress and salutation land in address, email and
 * gender. The constructor copies each builder field once, so a builder can be reused.
 * getBirthDateCalendar turns the yyyy-MM-dd birthDate string into a Calendar on demand, and equals
 * and hashCode cover the same ten fields, so equal profiles hash alike.
 */
package com.cynenix.network.model;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@Keep
public final class UserInfo implements Serializable {


  public final String  userId;
  public final String  username;
  public final String  firstname;
  public final String  lastname;
  public final String  imageUrl;
  public final String  phoneNumber;
  public final String  birthDate;
  @Json(name="privateAddress")
  public final UserAddress address;
  @Json(name="primaryEmailAddress")
  public final String  email;
  @Json(name="salutation")
  public final String  gender;

  public UserInfo(Builder builder){
    this.userId = builder.userId;
    this.username = builder.username;
    this.firstname = builder.firstname;
    this.lastname = builder.lastname;
    // The builder names this value profileImageURL; the field, and so its JSON name, is imageUrl.
    this.imageUrl = builder.profileImageURL;
    this.phoneNumber = builder.phoneNumber;
    this.birthDate = builder.birthDate;
    this.address = builder.address;
    this.email = builder.email;
    this.gender = builder.gender;
  }

  /**
   * Get the user's birthdate as a java.util.Calendar object.
   *
   * @return User's birth date or null if no birthDate exists
   */
  public Calendar getBirthDateCalendar(){
    // Null and empty strings both yield null rather than an exception.
    if( birthDate != null && !birthDate.isEmpty()) {
      // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe,
      // between threads; Locale.US keeps the parsing fixed whatever the device locale.
      SimpleDateFormat stringToDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
      try {
        // The result uses the device's default time zone, so "1990-05-17" becomes local midnight
        // on that day; the formatter is lenient by default, so "1990-13-01" rolls over to
        // 1991-01-01 instead of failing.
        Calendar birthCal = Calendar.getInstance();
        birthCal.setTime(stringToDateFormat.parse(birthDate));
        return birthCal;
      } catch (ParseException e) {
          // Unparseable text such as "17.05.1990" surfaces as an unchecked exception, so callers
          // get a crash rather than null.
          throw new RuntimeException("Cannot parse birthDate string " + e.getLocalizedMessage());
      }
    }
    return null;
  }
  /**
   * Builder for creating UserInfo instances.
   */
  public static final class Builder {
    public String userId;
    public String username;
    public String firstname;
    public String lastname;
    public String profileImageURL;
    public String phoneNumber;
    public String birthDate;
    public UserAddress address;
    public String email;
    public String gender;

    public Builder userId(String userId) {
      this.userId = userId;
      return this;
    }

    public Builder username(String username) {
      this.username = username;
      return this;
    }

    public Builder firstname(String firstname) {
      this.firstname = firstname;
      return this;
    }

    public Builder lastname(String lastname) {
      this.lastname = lastname;
      return this;
    }

    public Builder birthDate(String birthDate) {
      this.birthDate = birthDate;
      return this;
    }

    public Builder profileImageURL(String profileImageURL) {
      this.profileImageURL = profileImageURL;
      return this;
    }

    public Builder phoneNumber(String phoneNumber) {
      this.phoneNumber = phoneNumber;
      return this;
    }

    public Builder email(String email) {
      this.email = email;
      return this;
    }

    public Builder gender(String gender) {
      this.gender = gender;
      return this;
    }

    public Builder address(UserAddress address) {
      this.address = address;
      return this;
    }

    /**
     * Each call returns a new UserInfo; fields never set stay null.
     */
    public UserInfo build() {
      return new UserInfo(this);
    }
  }

  /**Override of equals() for equivalency based on all UserInfo fields
   *
   * @param o object to be compared for equality with this object.
   * @return true if the specified object is equal to this object, based on all UserInfo fields.
   */
  @Override
  public boolean equals( Object o ) {
    if( this == o ) { //obvious shortcut
      return true;
    }
    if( o == null || getClass() != o.getClass() ) {
      return false;
    }

    UserInfo userInfo = (UserInfo) o;

    // Each field check treats two nulls as equal and null against non-null as different, returning
    // false at the first mismatch.
    if( userId != null ? !userId.equals( userInfo.userId ) : userInfo.userId != null ) {
      return false;
    }
    if( username != null ? !username.equals( userInfo.username ) : userInfo.username != null ) {
      return false;
    }
    if( firstname != null ? !firstname.equals( userInfo.firstname ) : userInfo.firstname != null ) {
      return false;
    }
    if( lastname != null ? !lastname.equals( userInfo.lastname ) : userInfo.lastname != null ) {
      return false;
    }
    if( imageUrl != null ? !imageUrl.equals( userInfo.imageUrl ) : userInfo.imageUrl != null ) {
      return false;
    }
    if( phoneNumber != null ? !phoneNumber.equals( userInfo.phoneNumber ) : userInfo.phoneNumber != null ) {
      return false;
    }
    if( address != null ? !address.equals( userInfo.address ) : userInfo.address != null ) {
      return false;
    }
    if( email != null ? !email.equals( userInfo.email ) : userInfo.email != null ) {
      return false;
    }
    if( birthDate != null ? !birthDate.equals( userInfo.birthDate ) : userInfo.birthDate != null ) {
      return false;
    }
    return gender != null ? gender.equals( userInfo.gender ) : userInfo.gender == null;
  }

  @Override
  public int hashCode() {
    // Combines the same fields as equals with multiplier 31, null contributing 0, and int overflow
    // simply wraps; with only userId "a" set, the result starts at 97 and is multiplied by 31 nine
    // more times.
    int result = userId != null ? userId.hashCode() : 0;
    result = 31 * result + (username != null ? username.hashCode() : 0);
    result = 31 * result + (firstname != null ? firstname.hashCode() : 0);
    result = 31 * result + (lastname != null ? lastname.hashCode() : 0);
    result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
    result = 31 * result + (phoneNumber != null ? phoneNumber.hashCode() : 0);
    result = 31 * result + ( address != null ? address.hashCode() : 0);
    result = 31 * result + (email != null ? email.hashCode() : 0);
    result = 31 * result + (birthDate != null ? birthDate.hashCode() : 0);
    result = 31 * result + (gender != null ? gender.hashCode() : 0);
    return result;
  }
}
