/*
 * Builds a StationMonitorInteractor on demand by pulling one value from each of five stored
 * providers and passing them to its constructor in a fixed order. The providers are set once at
 * construction and never replaced, so each get() reads the same sources and returns a newly
 * constructed interactor.
 */
package com.cynenix.publictransport.screens.stationmonitor;

import com.cynenix.publictransport.PublicTransportService;
import com.cynenix.tools.location.LocationManager;
import com.cynenix.tools.location.PermissionUpdates;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class StationMonitorInteractor_Factory implements Provider<StationMonitorInteractor> {
  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<Scheduler> computationSchedulerProvider;

  public final Provider<PermissionUpdates> permissionUpdatesProvider;

  public final Provider<PublicTransportService> serviceProvider;

  public final Provider<LocationManager> locationManagerProvider;

  public StationMonitorInteractor_Factory(
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> computationSchedulerProvider,
      Provider<PermissionUpdates> permissionUpdatesProvider,
      Provider<PublicTransportService> serviceProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.computationSchedulerProvider = computationSchedulerProvider;
    this.permissionUpdatesProvider = permissionUpdatesProvider;
    this.serviceProvider = serviceProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  /**
   * The two Scheduler providers share a type, so the compiler would accept them swapped; the io
   * one must stay first and the computation one second, matching the interactor's constructor.
   */
  @Override
  public StationMonitorInteractor get() {
    return new StationMonitorInteractor(
        ioSchedulerProvider.get(),
        computationSchedulerProvider.get(),
        permissionUpdatesProvider.get(),
        serviceProvider.get(),
        locationManagerProvider.get());
  }
}
