/*
 * Supplies NextbikeMapSearcheable by resolving eleven providers on each get() and passing them to
 * its constructor. The inputs cover vehicle and station lookups, map drawing through a
 * MapDrawableDelegate, point details, search, location permission updates and position, and three
 * schedulers. The factory holds no state beyond these providers and caches no result.
 */
package com.cynenix.nextbike2;

import android.app.Application;

import com.cynenix.firebase.msp.interactor.GeofireInteractor;
import com.cynenix.msp.points.interactor.PointsDetailInteractor;
import com.cynenix.search.SearchService;
import com.cynenix.tools.location.LocationManager;
import com.cynenix.tools.location.PermissionUpdates;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class NextbikeMapSearcheable_Factory implements Provider<NextbikeMapSearcheable> {
  public final Provider<Application> applicationProvider;

  /**
   * Vehicles and stations share the type GeofireInteractor, so only their position in the
   * constructor call keeps them apart; swapping the two would still compile.
   */
  public final Provider<GeofireInteractor> vehiclesInteractorProvider;

  public final Provider<GeofireInteractor> stationsInteractorProvider;

  public final Provider<MapDrawableDelegate> mapDrawableDelegateProvider;

  public final Provider<PointsDetailInteractor> pointsDetailInteractorProvider;

  public final Provider<SearchService> searchServiceProvider;

  public final Provider<PermissionUpdates> permissionUpdatesProvider;

  public final Provider<LocationManager> locationManagerProvider;

  /**
   * The three Scheduler providers are likewise told apart only by position: main, then io, then
   * computation.
   */
  public final Provider<Scheduler> mainSchedulerProvider;

  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<Scheduler> computationSchedulerProvider;

  public NextbikeMapSearcheable_Factory(Provider<Application> applicationProvider,
      Provider<GeofireInteractor> vehiclesInteractorProvider,
      Provider<GeofireInteractor> stationsInteractorProvider,
      Provider<MapDrawableDelegate> mapDrawableDelegateProvider,
      Provider<PointsDetailInteractor> pointsDetailInteractorProvider,
      Provider<SearchService> searchServiceProvider,
      Provider<PermissionUpdates> permissionUpdatesProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> computationSchedulerProvider) {
    this.applicationProvider = applicationProvider;
    this.vehiclesInteractorProvider = vehiclesInteractorProvider;
    this.stationsInteractorProvider = stationsInteractorProvider;
    this.mapDrawableDelegateProvider = mapDrawableDelegateProvider;
    this.pointsDetailInteractorProvider = pointsDetailInteractorProvider;
    this.searchServiceProvider = searchServiceProvider;
    this.permissionUpdatesProvider = permissionUpdatesProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.computationSchedulerProvider = computationSchedulerProvider;
  }

  @Override
  public NextbikeMapSearcheable get() {
    // Each get() calls every provider once, left to right, so providers that create new objects
    // yield a fresh set of dependencies for every NextbikeMapSearcheable.
    return new NextbikeMapSearcheable(applicationProvider.get(), vehiclesInteractorProvider.get(), stationsInteractorProvider.get(), mapDrawableDelegateProvider.get(), pointsDetailInteractorProvider.get(), searchServiceProvider.get(), permissionUpdatesProvider.get(), locationManagerProvider.get(), mainSchedulerProvider.get(), ioSchedulerProvider.get(), computationSchedulerProvider.get());
  }
}
