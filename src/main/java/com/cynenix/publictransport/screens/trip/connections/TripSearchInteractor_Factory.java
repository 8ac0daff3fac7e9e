/*
 * Builds a new TripSearchInteractor on every get() call, reading the I/O scheduler and the
 * PublicTransportService from their providers at that moment, so each call may receive fresh
 * dependencies.
 */
package com.cynenix.publictransport.screens.trip.connections;

import com.cynenix.publictransport.PublicTransportService;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class TripSearchInteractor_Factory implements Provider {
  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<PublicTransportService> serviceProvider;

  public TripSearchInteractor_Factory(Provider<Scheduler> ioSchedulerProvider,
      Provider<PublicTransportService> serviceProvider) {
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public Object get() {
    return new TripSearchInteractor(ioSchedulerProvider.get(), serviceProvider.get());
  }
}
