/*
 * Builds a new map searchable on each get(). All ten providers are resolved in constructor order
 * and passed by position to the module method, and a null result fails checkNotNull with a
 * NullPointerException.
 */
package com.cynenix.voi.injection

import android.app.Application

import com.cynenix.firebase.msp.interactor.GeofireInteractor
import com.cynenix.msp.points.interactor.PointsDetailInteractor
import com.cynenix.scootersharing.MapDrawableDelegate
import com.cynenix.scootersharing.ScooterSharingMapSearchable
import com.cynenix.search.SearchService
import com.cynenix.tools.location.LocationManager
import com.cynenix.tools.location.PermissionUpdates

import dagger.internal.Preconditions

import io.reactivex.Scheduler

import javax.inject.Provider

/**
 * The fields must stay in the module method's parameter order, since get() passes them by
 * position. The three Scheduler providers are told apart only by that position.
 */
class `VoiModule_Companion_ProvideMapSearcheable$voi_releaseFactory`(
  val applicationProvider: Provider<Application>,
  val pointInteractorProvider: Provider<PointsDetailInteractor>,
  val vehicleInteractorProvider: Provider<GeofireInteractor>,
  val voiMapDrawableDelegateProvider: Provider<MapDrawableDelegate>,
  val permissionUpdatesProvider: Provider<PermissionUpdates>,
  val locationManagerProvider: Provider<LocationManager>,
  val searchServiceProvider: Provider<SearchService>,
  val mainSchedulerProvider: Provider<Scheduler>,
  val ioSchedulerProvider: Provider<Scheduler>,
  val computationSchedulerProvider: Provider<Scheduler>
) : Provider<Any> {
  /**
   * Each call invokes get() on all ten providers, so anything they create per call is created
   * again for every searchable.
   */
  public override fun `get`(): ScooterSharingMapSearchable {
    return Preconditions.checkNotNull(VoiModule.provideMapSearcheable(applicationProvider.get(),
        pointInteractorProvider.get(), vehicleInteractorProvider.get(), voiMapDrawableDelegateProvider.get(),
        permissionUpdatesProvider.get(), locationManagerProvider.get(), searchServiceProvider.get(),
        mainSchedulerProvider.get(), ioSchedulerProvider.get(), computationSchedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method")
  }
}
