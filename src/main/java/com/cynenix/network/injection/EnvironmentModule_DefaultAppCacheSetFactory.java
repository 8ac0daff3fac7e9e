/*
 * Supplies an empty Set as a default binding, using Collections.emptySet(), which is immutable, so
 * any add on the result throws UnsupportedOperationException.
 */
package com.cynenix.network.injection;

import com.google.firebase.database.Transaction;

import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

public final class EnvironmentModule_DefaultAppCacheSetFactory implements Provider {
  @Override
  public Object get() {
    Set set = Collections.emptySet();
    Transaction.checkNotNull1(set, "Cannot return null from a non-@Nullable @Provides method");
    return set;
  }

  /**
   * The factory keeps no state, so one shared instance suffices; it is created when InstanceHolder
   * is first accessed.
   */
  public static final class InstanceHolder {
    public static final EnvironmentModule_DefaultAppCacheSetFactory INSTANCE = new EnvironmentModule_DefaultAppCacheSetFactory();
  }
}
