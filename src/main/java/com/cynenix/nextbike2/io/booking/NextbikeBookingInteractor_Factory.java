/*
 * Supplies NextbikeBookingInteractor by pulling a NextbikeService and the application from their
 * providers on each get(). The service comes first in this constructor, unlike most factories
 * here, where the application leads.
 */
package com.cynenix.nextbike2.io.booking;

import android.app.Application;

import com.cynenix.nextbike2.io.NextbikeService;

import javax.inject.Provider;

public final class NextbikeBookingInteractor_Factory implements Provider<NextbikeBookingInteractor> {
  public final Provider<NextbikeService> nextbikeServiceProvider;

  public final Provider<Application> applicationProvider;

  public NextbikeBookingInteractor_Factory(Provider<NextbikeService> nextbikeServiceProvider,
      Provider<Application> applicationProvider) {
    this.nextbikeServiceProvider = nextbikeServiceProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NextbikeBookingInteractor get() {
    return new NextbikeBookingInteractor(nextbikeServiceProvider.get(), applicationProvider.get());
  }
}
