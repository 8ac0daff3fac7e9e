/*
 * Creates StationMonitorViewModel objects from four providers captured at construction: the
 * transport SDK, the map searchable, and a main and an io Scheduler. Each get() resolves all four
 * at that moment and passes them straight to the view model constructor.
 */
package com.cynenix.publictransport.screens.stationmonitor;

import com.cynenix.publictransport.PublicTransportMapSearchable;
import com.cynenix.publictransport.PublicTransportSdk;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class StationMonitorViewModel_Factory implements Provider<StationMonitorViewModel> {
  public final Provider<PublicTransportSdk> publicTransportSdkProvider;

  public final Provider<PublicTransportMapSearchable> publicTransportMapSearchableProvider;

  public final Provider<Scheduler> mainSchedulerProvider;

  public final Provider<Scheduler> ioSchedulerProvider;

  public StationMonitorViewModel_Factory(
      Provider<PublicTransportSdk> publicTransportSdkProvider,
      Provider<PublicTransportMapSearchable> publicTransportMapSearchableProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Scheduler> ioSchedulerProvider) {
    this.publicTransportSdkProvider = publicTransportSdkProvider;
    this.publicTransportMapSearchableProvider = publicTransportMapSearchableProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
  }

  /**
   * Main precedes io in this call; both are Scheduler, so reordering them would still compile but
   * would swap the two schedulers inside the view model.
   */
  @Override
  public StationMonitorViewModel get() {
    return new StationMonitorViewModel(
        publicTransportSdkProvider.get(),
        publicTransportMapSearchableProvider.get(),
        mainSchedulerProvider.get(),
        ioSchedulerProvider.get());
  }
}
