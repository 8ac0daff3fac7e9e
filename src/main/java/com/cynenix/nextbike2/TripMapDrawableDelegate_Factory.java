/*
 * Supplies TripMapDrawableDelegate by resolving the application, main scheduler and operating-area
 * providers on each get() and passing them to the delegate constructor.
 */
package com.cynenix.nextbike2;

import android.app.Application;

import com.cynenix.firebase.msp.interactor.OperatingAreaProvider;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class TripMapDrawableDelegate_Factory implements Provider<TripMapDrawableDelegate> {
  public final Provider<Application> applicationProvider;

  public final Provider<Scheduler> mainSchedulerProvider;

  public final Provider<OperatingAreaProvider> areasProvider;

  public TripMapDrawableDelegate_Factory(Provider<Application> applicationProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<OperatingAreaProvider> areasProvider) {
    this.applicationProvider = applicationProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.areasProvider = areasProvider;
  }

  @Override
  public TripMapDrawableDelegate get() {
    // The scheduler comes before the areas here, the reverse of MapDrawableDelegate_Factory; each
    // factory matches its own constructor's order.
    return new TripMapDrawableDelegate(applicationProvider.get(), mainSchedulerProvider.get(), areasProvider.get());
  }
}
