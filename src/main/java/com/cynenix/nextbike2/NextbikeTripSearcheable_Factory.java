/*
 * Supplies NextbikeTripSearcheable by resolving its four providers on every get(): the
 * application, a BookingInteractor, a TripMapDrawableDelegate and the main scheduler. Its result
 * is the type that CynenixNextbikeSdk_Factory takes as its trip searchable.
 */
package com.cynenix.nextbike2;

import android.app.Application;

import com.cynenix.nextbike2.io.booking.BookingInteractor;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class NextbikeTripSearcheable_Factory implements Provider<NextbikeTripSearcheable> {
  public final Provider<Application> applicationProvider;

  public final Provider<BookingInteractor> bookingInteractorProvider;

  public final Provider<TripMapDrawableDelegate> tripMapDrawableDelegateProvider;

  public final Provider<Scheduler> mainSchedulerProvider;

  public NextbikeTripSearcheable_Factory(Provider<Application> applicationProvider,
      Provider<BookingInteractor> bookingInteractorProvider,
      Provider<TripMapDrawableDelegate> tripMapDrawableDelegateProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    this.applicationProvider = applicationProvider;
    this.bookingInteractorProvider = bookingInteractorProvider;
    this.tripMapDrawableDelegateProvider = tripMapDrawableDelegateProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  @Override
  public NextbikeTripSearcheable get() {
    // No result is cached, so each call yields a new searchable with whatever the providers return
    // at that moment.
    return new NextbikeTripSearcheable(applicationProvider.get(), bookingInteractorProvider.get(), tripMapDrawableDelegateProvider.get(), mainSchedulerProvider.get());
  }
}
