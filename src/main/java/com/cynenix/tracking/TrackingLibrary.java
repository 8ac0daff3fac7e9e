package com.cynenix.tracking;

/**
 * A tracking library that knows the user and the user's profile.
 */
public interface TrackingLibrary {
  void identify(String id);

  void unidentify();

  void setCustomDimension(int index, String value);

  void setProfileAttribute(String key, String value);
}
