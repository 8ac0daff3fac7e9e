/*
 * Merges the Clearable objects in the injected set into one CompositeClearable, so callers hold a
 * single object standing for all of them. Each get() builds a new composite from whatever set the
 * provider returns at that moment.
 */
package com.cynenix.network.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.clearable.Clearable;
import com.cynenix.clearable.CompositeClearable;

import java.util.Set;

import javax.inject.Provider;

public final class EnvironmentModule_ApplicationCacheFactory implements Provider {
  public final Provider<Set<Clearable>> cachesProvider;

  public EnvironmentModule_ApplicationCacheFactory(Provider<Set<Clearable>> cachesProvider) {
    this.cachesProvider = cachesProvider;
  }

  @Override
  public Object get() {
    CompositeClearable clearable = new CompositeClearable(cachesProvider.get());
    Transaction.checkNotNull1(clearable, "Cannot return null from a non-@Nullable @Provides method");
    return clearable;
  }
}
