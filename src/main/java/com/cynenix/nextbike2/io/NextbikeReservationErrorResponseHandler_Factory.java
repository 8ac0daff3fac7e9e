/*
 * Supplies a NextbikeReservationErrorResponseHandler built only from the application, resolving
 * the application provider anew on each get() and caching nothing.
 */
package com.cynenix.nextbike2.io;

import android.app.Application;

import javax.inject.Provider;

public final class NextbikeReservationErrorResponseHandler_Factory implements Provider<NextbikeReservationErrorResponseHandler> {
  public final Provider<Application> applicationProvider;

  public NextbikeReservationErrorResponseHandler_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NextbikeReservationErrorResponseHandler get() {
    return new NextbikeReservationErrorResponseHandler(applicationProvider.get());
  }
}
