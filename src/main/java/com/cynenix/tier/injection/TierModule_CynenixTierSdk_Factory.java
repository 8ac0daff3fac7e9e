/*
 * Builds TierModule.CynenixTierSdk objects from four injected providers: the application,
 * string-keyed maps of map-searchable and trip-searchable services, and a clock. The constructor
 * only stores the providers, and nothing is resolved until get asks each one for its current
 * value.
 */
package com.cynenix.tier.injection;

import android.app.Application;

import com.cynenix.clock.Clock;
import com.cynenix.scootersharing.ScooterSharingMapSearchable;
import com.cynenix.scootersharing.ScooterSharingTripSearcheable;

import java.util.Map;

import javax.inject.Provider;

/**
 * A {@link Provider} for {@link TierModule.CynenixTierSdk}.
 */
public final class TierModule_CynenixTierSdk_Factory implements Provider {
  /**
   * These final fields are set once in the constructor and read on every get, so whether the built
   * dependencies are shared or fresh is decided by these providers.
   */
  public final Provider<Application> applicationProvider;
  public final Provider<Map<String, ScooterSharingMapSearchable>> mapSearcheableProvider;
  public final Provider<Map<String, ScooterSharingTripSearcheable>> tripSearcheableProvider;
  public final Provider<Clock> clockProvider;

  public TierModule_CynenixTierSdk_Factory(
          Provider<Application> applicationProvider,
          Provider<Map<String, ScooterSharingMapSearchable>> mapSearcheableProvider,
          Provider<Map<String, ScooterSharingTripSearcheable>> tripSearcheableProvider,
          Provider<Clock> clockProvider) {
    this.applicationProvider = applicationProvider;
    this.mapSearcheableProvider = mapSearcheableProvider;
    this.tripSearcheableProvider = tripSearcheableProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public Object get() {
    // Resolves all four providers and builds a new CynenixTierSdk on every call. Argument order
    // must match the CynenixTierSdk constructor.
    return new TierModule.CynenixTierSdk(
            applicationProvider.get(),
            mapSearcheableProvider.get(),
            tripSearcheableProvider.get(),
            clockProvider.get()
    );
  }
}
