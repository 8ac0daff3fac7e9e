/*
 * Builds a new NoWalkRouteEmptyStateViewModel on each get() from the schedulers and trip response
 * source its providers supply.
 */
package com.cynenix.walk.screens;

import com.cynenix.walk.network.WalkTripResponseProvider;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class NoWalkRouteEmptyStateViewModel_Factory implements Provider {
  public final Provider<Scheduler> mainSchedulerProvider;
  public final Provider<Scheduler> ioSchedulerProvider;
  public final Provider<WalkTripResponseProvider> walkTripResponseProvider;

  public NoWalkRouteEmptyStateViewModel_Factory(
      Provider<Scheduler> mainSchedulerProvider, Provider<Scheduler> ioSchedulerProvider, Provider<WalkTripResponseProvider> walkTripResponseProvider) {
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.walkTripResponseProvider = walkTripResponseProvider;
  }

  @Override
  public NoWalkRouteEmptyStateViewModel get() {
    // Order is main scheduler, io scheduler, then trip response provider; the two schedulers share
    // a type, so a swap would compile unnoticed.
    return new NoWalkRouteEmptyStateViewModel(
        mainSchedulerProvider.get(), ioSchedulerProvider.get(), walkTripResponseProvider.get());
  }
}
