/*
 * Groups every Clearable from the injected set into a new CompositeClearable on each get() call,
 * so callers hold one object standing for the whole set, then applies the null-return check.
 */
package com.cynenix.network.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.clearable.Clearable;
import com.cynenix.clearable.CompositeClearable;

import java.util.Set;

import javax.inject.Provider;

public final class EnvironmentModule_UserCacheFactory implements Provider {
  public final Provider<Set<Clearable>> cachesProvider;

  public EnvironmentModule_UserCacheFactory(Provider<Set<Clearable>> cachesProvider) {
    this.cachesProvider = cachesProvider;
  }

  @Override
  public Object get() {
    CompositeClearable clearable = new CompositeClearable(cachesProvider.get());
    Transaction.checkNotNull1(clearable, "Cannot return null from a non-@Nullable @Provides method");
    return clearable;
  }
}
