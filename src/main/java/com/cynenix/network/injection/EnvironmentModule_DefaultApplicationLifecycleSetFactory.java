/*
 * Supplies an empty Set through Collections.emptySet(); the returned set is immutable, so callers
 * that try to add a lifecycle entry get UnsupportedOperationException.
 */
package com.cynenix.network.injection;

import com.google.firebase.database.Transaction;

import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

public final class EnvironmentModule_DefaultApplicationLifecycleSetFactory implements Provider {
  @Override
  public Object get() {
    Set set = Collections.emptySet();
    Transaction.checkNotNull1(set, "Cannot return null from a non-@Nullable @Provides method");
    return set;
  }

  /**
   * One stateless instance is shared by all users and is created only when this holder class is
   * first accessed.
   */
  public static final class InstanceHolder {
    public static final EnvironmentModule_DefaultApplicationLifecycleSetFactory INSTANCE = new EnvironmentModule_DefaultApplicationLifecycleSetFactory();
  }
}
