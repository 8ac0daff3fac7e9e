package com.squareup.whorlwind;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesStorage implements Storage {
  public final Context context;
  public final String name;
  public SharedPreferences prefs;

  public SharedPreferencesStorage(Context context, String name) {
    this.context = context;
    this.name = name;
  }

  /**
   * Opened on first call; synchronized so concurrent callers share one instance.
   */
  public final synchronized SharedPreferences prefs() {
    if (prefs == null) {
      prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
    return prefs;
  }
}
