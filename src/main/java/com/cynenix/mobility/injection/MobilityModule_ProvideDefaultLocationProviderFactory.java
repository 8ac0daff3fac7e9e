/*
 * Supplies a DefaultLocationProvider by passing the flavor's default location and a Scheduler to
 * MobilityModule.provideDefaultLocationProvider, which wraps them in a DefaultLocation; the result
 * goes through Transaction.checkNotNull1 before return.
 */
package com.cynenix.mobility.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.mobility.config.DefaultLocationProvider;
import com.cynenix.mobility.config.FlavorDefaultLocation;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class MobilityModule_ProvideDefaultLocationProviderFactory implements Provider {
  public final Provider<FlavorDefaultLocation> flavorDefaultLocationProvider;

  /**
   * provideDefaultLocationProvider names its Scheduler parameter io, but nothing here checks which
   * scheduler is bound to this provider.
   */
  public final Provider<Scheduler> ioSchedulerProvider;

  public MobilityModule_ProvideDefaultLocationProviderFactory(
      Provider<FlavorDefaultLocation> flavorDefaultLocationProvider,
      Provider<Scheduler> ioSchedulerProvider) {
    this.flavorDefaultLocationProvider = flavorDefaultLocationProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
  }

  @Override
  public Object get() {
    DefaultLocationProvider provider = MobilityModule.provideDefaultLocationProvider(flavorDefaultLocationProvider.get(), ioSchedulerProvider.get());
    Transaction.checkNotNull1(provider, "Cannot return null from a non-@Nullable @Provides method");
    return provider;
  }
}
