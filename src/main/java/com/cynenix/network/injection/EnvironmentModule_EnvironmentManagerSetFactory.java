/*
 * Passes the EnvironmentManager from its provider through unchanged, adding only the null-return
 * check; although the class name mentions a set, get() returns the manager itself, not a set.
 */
package com.cynenix.network.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.network.environment.EnvironmentManager;

import javax.inject.Provider;

public final class EnvironmentModule_EnvironmentManagerSetFactory implements Provider {
  public final Provider<EnvironmentManager> managerProvider;

  public EnvironmentModule_EnvironmentManagerSetFactory(Provider<EnvironmentManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public Object get() {
    EnvironmentManager manager = managerProvider.get();
    Transaction.checkNotNull1(manager, "Cannot return null from a non-@Nullable @Provides method");
    return manager;
  }
}
