/*
 * Provides the PointConfiguration for nextbike points, building a new one on every get() from
 * fixed values instead of any injected dependency.
 */
package com.cynenix.nextbike2.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.firebase.msp.model.PointConfiguration;

import javax.inject.Provider;

public final class NextbikeModule_Companion_ProvidePointConfigurationFactory implements Provider<PointConfiguration> {
  @Override
  public PointConfiguration get() {
    // A null NextbikeModule companion makes get() throw a NullPointerException before any
    // configuration is built.
    if (NextbikeModule.Companion == null) {
      throw null;
    }
    PointConfiguration configuration = new PointConfiguration("nextbike", "nextbike", "");
    Transaction.checkNotNull1(configuration, "Cannot return null from a non-@Nullable @Provides method");
    return configuration;
  }

  /**
   * Holds one shared instance, created when this holder class is first used, since the factory has
   * no fields and one object can serve every caller.
   */
  public static final class InstanceHolder {
    public static final NextbikeModule_Companion_ProvidePointConfigurationFactory INSTANCE = new NextbikeModule_Companion_ProvidePointConfigurationFactory();
  }
}
