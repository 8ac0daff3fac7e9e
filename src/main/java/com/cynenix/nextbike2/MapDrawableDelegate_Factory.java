/*
 * Supplies MapDrawableDelegate instances by calling each of its three stored providers on every
 * get() and handing the application, operating-area provider and main scheduler to the delegate
 * constructor; no instance is kept.
 */
package com.cynenix.nextbike2;

import android.app.Application;

import com.cynenix.firebase.msp.interactor.OperatingAreaProvider;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class MapDrawableDelegate_Factory implements Provider<MapDrawableDelegate> {
  public final Provider<Application> applicationProvider;

  public final Provider<OperatingAreaProvider> areasProvider;

  public final Provider<Scheduler> mainSchedulerProvider;

  public MapDrawableDelegate_Factory(Provider<Application> applicationProvider,
      Provider<OperatingAreaProvider> areasProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    this.applicationProvider = applicationProvider;
    this.areasProvider = areasProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  @Override
  public MapDrawableDelegate get() {
    // Arguments follow the order application, areas, scheduler; TripMapDrawableDelegate_Factory
    // takes the scheduler before the areas.
    return new MapDrawableDelegate(applicationProvider.get(), areasProvider.get(), mainSchedulerProvider.get());
  }
}
