package com.squareup.whorlwind;

import androidx.annotation.Nullable;

import okio.ByteString;

/**
 * Where the encrypted values are kept, by name; SharedPreferencesStorage implements it.
 */
public interface Storage {
  /** The value stored under {@code name}, or null. */
  @Nullable ByteString get(String name);

  void put(String name, ByteString value);

  void remove(String name);
}
