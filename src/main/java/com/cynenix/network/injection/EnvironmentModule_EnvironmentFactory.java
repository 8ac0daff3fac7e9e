/*
 * Exposes the EnvironmentManager's default Environment as a binding of its own. Each get() asks
 * the manager again, so if the manager's default changes, the next call returns the new one.
 */
package com.cynenix.network.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.network.environment.Environment;
import com.cynenix.network.environment.EnvironmentManager;

import javax.inject.Provider;

public final class EnvironmentModule_EnvironmentFactory implements Provider {
  public final Provider<EnvironmentManager> managerProvider;

  public EnvironmentModule_EnvironmentFactory(Provider<EnvironmentManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public Object get() {
    Environment defaultEnvironment = managerProvider.get().getDefaultEnvironment();
    // A null default from the manager is what the message passed alongside it refers to.
    Transaction.checkNotNull1(defaultEnvironment, "Cannot return null from a non-@Nullable @Provides method");
    return defaultEnvironment;
  }
}
