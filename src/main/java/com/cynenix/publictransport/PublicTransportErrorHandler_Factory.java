/*
 * A provider that creates a new `PublicTransportErrorHandler` from the current `Application` on
 * each `get()` call.
 */
package com.cynenix.publictransport;

import android.app.Application;

import javax.inject.Provider;

public final class PublicTransportErrorHandler_Factory implements Provider {
  public final Provider<Application> applicationProvider;

  public PublicTransportErrorHandler_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    return new PublicTransportErrorHandler(applicationProvider.get());
  }
}
