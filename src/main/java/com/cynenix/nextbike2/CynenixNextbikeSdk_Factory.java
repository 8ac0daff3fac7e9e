/*
 * Builds a CynenixNextbikeSdk from four providers: the constructor only stores them, and get()
 * resolves each one and passes the results straight to the SDK constructor. Nothing is cached
 * here, so whether repeated get() calls share a clock or application depends wholly on the
 * providers handed in.
 */
package com.cynenix.nextbike2;

import android.app.Application;

import com.cynenix.clock.Clock;

import javax.inject.Provider;

/**
 * Supplies CynenixNextbikeSdk by pulling each dependency from its provider at get() time, so each
 * call may build fresh searchables.
 */
public final class CynenixNextbikeSdk_Factory implements Provider<CynenixNextbikeSdk> {
  public final Provider<Application> applicationProvider;

  public final Provider<NextbikeTripSearcheable> nextbikeTripSearcheableProvider;

  public final Provider<NextbikeMapSearcheable> nextbikeMapSearcheableProvider;

  public final Provider<Clock> clockProvider;

  public CynenixNextbikeSdk_Factory(Provider<Application> applicationProvider,
      Provider<NextbikeTripSearcheable> nextbikeTripSearcheableProvider,
      Provider<NextbikeMapSearcheable> nextbikeMapSearcheableProvider,
      Provider<Clock> clockProvider) {
    this.applicationProvider = applicationProvider;
    this.nextbikeTripSearcheableProvider = nextbikeTripSearcheableProvider;
    this.nextbikeMapSearcheableProvider = nextbikeMapSearcheableProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public CynenixNextbikeSdk get() {
    // Provider order must match the CynenixNextbikeSdk constructor's parameters: application, trip
    // searchable, map searchable, clock.
    return new CynenixNextbikeSdk(applicationProvider.get(), nextbikeTripSearcheableProvider.get(), nextbikeMapSearcheableProvider.get(), clockProvider.get());
  }
}
