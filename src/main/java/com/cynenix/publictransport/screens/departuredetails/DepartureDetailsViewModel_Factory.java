/*
 * Creates a new DepartureDetailsViewModel on each get() from the public transport SDK and three
 * schedulers: main, io and computation. All four providers are queried on every call, so whether
 * instances share dependencies follows those providers' scoping.
 */
package com.cynenix.publictransport.screens.departuredetails;

import com.cynenix.publictransport.PublicTransportSdk;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class DepartureDetailsViewModel_Factory
    implements Provider<DepartureDetailsViewModel> {
  public final Provider<PublicTransportSdk> publicTransportSdkProvider;

  public final Provider<Scheduler> mainSchedulerProvider;

  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<Scheduler> computationSchedulerProvider;

  public DepartureDetailsViewModel_Factory(
      Provider<PublicTransportSdk> publicTransportSdkProvider,
      Provider<Scheduler> mainSchedulerProvider, Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> computationSchedulerProvider) {
    this.publicTransportSdkProvider = publicTransportSdkProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.computationSchedulerProvider = computationSchedulerProvider;
  }

  @Override
  public DepartureDetailsViewModel get() {
    // Three Scheduler arguments sit side by side in main, io, computation order. A reordering
    // would still compile, so keep this order in step with the view model constructor.
    return new DepartureDetailsViewModel(publicTransportSdkProvider.get(), mainSchedulerProvider.get(), ioSchedulerProvider.get(), computationSchedulerProvider.get());
  }
}
