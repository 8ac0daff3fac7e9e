/*
 * Builds a ScooterSharingTripSearcheable from the application, the module's shared tierConfig, a
 * booking interactor, the FirebaseDatabase and the main Scheduler.
 */
package com.cynenix.tier.injection

import android.app.Application

import com.google.firebase.database.FirebaseDatabase
import com.cynenix.scootersharing.ScooterSharingTripSearcheable
import com.cynenix.scootersharing.io.interactor.BookingInteractor

import io.reactivex.Scheduler

import javax.inject.Provider

class `TierModule_Companion_ProvideTripSearcheable$tier_releaseFactory` constructor(
  @JvmField val applicationProvider: Provider<Application>,
  @JvmField val bookingInteractorProvider: Provider<BookingInteractor>,
  @JvmField val firebaseProvider: Provider<FirebaseDatabase>,
  @JvmField val mainSchedulerProvider: Provider<Scheduler>
) : Provider<Any> {
  /**
   * Every provider is asked on each call and the constructor always runs, so each get returns a
   * new ScooterSharingTripSearcheable; reuse depends on how the caller scopes this provider.
   */
  override fun get(): Any {
    val application = applicationProvider.get()
    val bookingInteractor = bookingInteractorProvider.get()
    val firebase = firebaseProvider.get()
    val mainScheduler = mainSchedulerProvider.get()
    return ScooterSharingTripSearcheable(application, TierModule.tierConfig, bookingInteractor, firebase,
        mainScheduler)
  }
}
