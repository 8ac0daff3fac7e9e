/*
 * Builds a new WalkMapDrawableDelegate on every get(), passing the Application its provider
 * supplies at that moment.
 */
package com.cynenix.walk;

import android.app.Application;

import javax.inject.Provider;

public final class WalkMapDrawableDelegate_Factory implements Provider {
  public final Provider<Application> applicationProvider;

  public WalkMapDrawableDelegate_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public WalkMapDrawableDelegate get() {
    return new WalkMapDrawableDelegate(applicationProvider.get());
  }
}
