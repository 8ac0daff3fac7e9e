/*
 * Storage backed by a private SharedPreferences file named by the name field. Each ByteString is
 * kept as a Base64 string.
 */
package com.squareup.whorlwind;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import okio.ByteString;

public final class SharedPreferencesStorage implements Storage {
  public final Context context;
  public final String name;
  public SharedPreferences prefs;

  public SharedPreferencesStorage(Context context, String name) {
    this.context = context;
    this.name = name;
  }

  /**
   * Opens the preferences lazily on first use; synchronized so concurrent first calls share one
   * instance.
   */
  public final synchronized SharedPreferences prefs() {
    if (prefs == null) {
      prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
    return prefs;
  }

  /**
   * Here name is the entry key, not the file name, and null is returned when it is absent.
   */
  @Override @Nullable public ByteString get(String name) {
    String value = prefs().getString(name, null);
    return value == null ? null : ByteString.decodeBase64(value);
  }

  @Override public void put(String name, ByteString value) {
    // apply updates memory at once and writes to disk asynchronously.
    prefs().edit().putString(name, value.base64()).apply();
  }

  @Override public void remove(String name) {
    prefs().edit().remove(name).apply();
  }
}
