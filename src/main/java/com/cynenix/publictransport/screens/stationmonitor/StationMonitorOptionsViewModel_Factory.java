/*
 * Supplies StationMonitorOptionsViewModel instances: the constructor stores three providers, and
 * each get() asks every provider for a value and hands the three results to a new view model in
 * the order location manager, permission updates, computation scheduler.
 */
package com.cynenix.publictransport.screens.stationmonitor;

import com.cynenix.tools.location.LocationManager;
import com.cynenix.tools.location.PermissionUpdates;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class StationMonitorOptionsViewModel_Factory
    implements Provider<StationMonitorOptionsViewModel> {
  public final Provider<LocationManager> locationManagerProvider;

  public final Provider<PermissionUpdates> permissionUpdatesProvider;

  public final Provider<Scheduler> computationSchedulerProvider;

  public StationMonitorOptionsViewModel_Factory(
      Provider<LocationManager> locationManagerProvider,
      Provider<PermissionUpdates> permissionUpdatesProvider,
      Provider<Scheduler> computationSchedulerProvider) {
    this.locationManagerProvider = locationManagerProvider;
    this.permissionUpdatesProvider = permissionUpdatesProvider;
    this.computationSchedulerProvider = computationSchedulerProvider;
  }

  /**
   * Nothing is cached here, so two calls yield two distinct view model objects.
   */
  @Override
  public StationMonitorOptionsViewModel get() {
    return new StationMonitorOptionsViewModel(
        locationManagerProvider.get(),
        permissionUpdatesProvider.get(),
        computationSchedulerProvider.get());
  }
}
