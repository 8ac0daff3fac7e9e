/*
 * Resolves ten injected providers and assembles a ScooterSharingMapSearchable from them and the
 * module's shared tierConfig. Its inputs are point and vehicle interactors, a drawable delegate,
 * permission and location sources, a search service and three schedulers. Each call to get asks
 * every provider again, so whether instances are shared depends on how those providers are scoped.
 */
package com.cynenix.tier.injection

import android.app.Application

import com.cynenix.firebase.msp.interactor.GeofireInteractor
import com.cynenix.msp.points.interactor.PointsDetailInteractor
import com.cynenix.scootersharing.MapDrawableDelegate
import com.cynenix.scootersharing.ScooterSharingMapSearchable
import com.cynenix.search.SearchService
import com.cynenix.tools.location.LocationManager
import com.cynenix.tools.location.PermissionUpdates

import io.reactivex.Scheduler

import javax.inject.Provider

class `TierModule_Companion_ProvideMapSearcheable$tier_releaseFactory` constructor(
  @JvmField val applicationProvider: Provider<Application>,
  @JvmField val pointInteractorProvider: Provider<PointsDetailInteractor>,
  @JvmField val vehicleInteractorProvider: Provider<GeofireInteractor>,
  @JvmField val tierMapDrawableDelegateProvider: Provider<MapDrawableDelegate>,
  @JvmField val permissionUpdatesProvider: Provider<PermissionUpdates>,
  @JvmField val locationManagerProvider: Provider<LocationManager>,
  @JvmField val searchServiceProvider: Provider<SearchService>,
  @JvmField val mainSchedulerProvider: Provider<Scheduler>,
  @JvmField val ioSchedulerProvider: Provider<Scheduler>,
  @JvmField val computationSchedulerProvider: Provider<Scheduler>
) : Provider<Any> {
  /**
   * All ten dependencies are fetched before construction starts, so if any provider throws, the
   * call fails with no object built; a new ScooterSharingMapSearchable is constructed on every
   * call.
   */
  override fun get(): Any {
    val application = applicationProvider.get()
    val pointInteractor = pointInteractorProvider.get()
    val vehicleInteractor = vehicleInteractorProvider.get()
    val tierMapDrawableDelegate = tierMapDrawableDelegateProvider.get()
    val permissionUpdates = permissionUpdatesProvider.get()
    val locationManager = locationManagerProvider.get()
    val searchService = searchServiceProvider.get()
    // The three Scheduler providers share one type and are told apart only by position, so
    // swapping their order here or in the constructor call would pass the wrong scheduler without
    // any compile error.
    val mainScheduler = mainSchedulerProvider.get()
    val ioScheduler = ioSchedulerProvider.get()
    val computationScheduler = computationSchedulerProvider.get()
    return ScooterSharingMapSearchable(application, TierModule.tierConfig, pointInteractor, vehicleInteractor,
        tierMapDrawableDelegate, permissionUpdates, locationManager, searchService, mainScheduler, ioScheduler,
        computationScheduler)
  }
}
