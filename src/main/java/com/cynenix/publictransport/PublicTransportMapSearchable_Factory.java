/*
 * A provider that creates a new `PublicTransportMapSearchable` on each `get()` call. It pulls a
 * current value from each of its ten injected providers and passes them straight to the
 * constructor. No instance is cached, so any sharing must come from the providers it was given.
 */
package com.cynenix.publictransport;

import android.app.Application;

import com.cynenix.publictransport.screens.stationmonitor.StationMonitorInteractor;
import com.cynenix.search.SearchService;
import com.cynenix.tools.location.LocationManager;
import com.cynenix.tools.location.PermissionUpdates;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class PublicTransportMapSearchable_Factory implements Provider {
  public final Provider<DrawableDelegate> drawableDelegateProvider;

  public final Provider<StationMonitorInteractor> stationInteractorProvider;

  public final Provider<PublictransportConfiguration> ptConfigProvider;

  public final Provider<SearchService> searchServiceProvider;

  public final Provider<PermissionUpdates> permissionUpdatesProvider;

  public final Provider<LocationManager> locationManagerProvider;

  /**
   * The three `Scheduler` providers have the same type and are told apart only by their position
   * in the constructor and in `get()`. Swapping two of them would still compile but would hand the
   * wrong scheduler to the searchable.
   */
  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<Scheduler> mainSchedulerProvider;

  public final Provider<Scheduler> computationSchedulerProvider;

  public final Provider<Application> applicationProvider;

  public PublicTransportMapSearchable_Factory(
      Provider<DrawableDelegate> drawableDelegateProvider,
      Provider<StationMonitorInteractor> stationInteractorProvider,
      Provider<PublictransportConfiguration> ptConfigProvider,
      Provider<SearchService> searchServiceProvider,
      Provider<PermissionUpdates> permissionUpdatesProvider,
      Provider<LocationManager> locationManagerProvider, Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Scheduler> computationSchedulerProvider,
      Provider<Application> applicationProvider) {
    this.drawableDelegateProvider = drawableDelegateProvider;
    this.stationInteractorProvider = stationInteractorProvider;
    this.ptConfigProvider = ptConfigProvider;
    this.searchServiceProvider = searchServiceProvider;
    this.permissionUpdatesProvider = permissionUpdatesProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.computationSchedulerProvider = computationSchedulerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    // The argument order must match the `PublicTransportMapSearchable` constructor exactly,
    // including the io, main and computation scheduler positions.
    return new PublicTransportMapSearchable(drawableDelegateProvider.get(), stationInteractorProvider.get(), ptConfigProvider.get(), searchServiceProvider.get(), permissionUpdatesProvider.get(), locationManagerProvider.get(), ioSchedulerProvider.get(), mainSchedulerProvider.get(), computationSchedulerProvider.get(), applicationProvider.get());
  }
}
