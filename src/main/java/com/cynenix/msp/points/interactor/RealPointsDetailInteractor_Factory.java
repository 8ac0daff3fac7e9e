/*
 * Injection factory that builds a RealPointsDetailInteractor from an IO scheduler and a
 * PointsDetailService, each fetched from its provider at the moment get is called.
 */
package com.cynenix.msp.points.interactor;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class RealPointsDetailInteractor_Factory implements Provider {
  public final Provider<Scheduler> ioSchedulerProvider;
  public final Provider<PointsDetailService> serviceProvider;

  public RealPointsDetailInteractor_Factory(Provider<Scheduler> ioSchedulerProvider, Provider<PointsDetailService> serviceProvider) {
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.serviceProvider = serviceProvider;
  }

  /**
   * Returns a new instance on every call; nothing is cached here.
   */
  public Object get() {
    return new RealPointsDetailInteractor(this.ioSchedulerProvider.get(), this.serviceProvider.get());
  }
}
