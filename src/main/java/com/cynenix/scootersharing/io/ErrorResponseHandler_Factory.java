package com.cynenix.scootersharing.io;

import android.app.Application;

import javax.inject.Provider;

/**
 * This class provides factory method for creating new instances of the {@link ErrorResponseHandler}
 */
public final class ErrorResponseHandler_Factory implements Provider {
  public final Provider<Application> applicationProvider;

  /**
   * Creates a factory that builds {@link ErrorResponseHandler} instances from the given application provider.
   */
  public ErrorResponseHandler_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  /**
   * Each call asks the provider for the application and builds a new handler; nothing is cached.
   */
  @Override
  public Object get() {
    Application application = applicationProvider.get();
    return new ErrorResponseHandler(application);
  }
}
