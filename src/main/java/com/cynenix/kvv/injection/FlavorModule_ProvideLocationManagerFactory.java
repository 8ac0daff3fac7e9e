/*
 * Builds a FusedLocationManager over the application on each get(); the component memoizes it, so
 * one location manager serves the whole app.
 */
package com.cynenix.kvv.injection;

import android.app.Application;

import com.google.firebase.database.Transaction;
import com.cynenix.tools.location.FusedLocationManager;

import javax.inject.Provider;

public final class FlavorModule_ProvideLocationManagerFactory implements Provider {
    public final Provider<Application> applicationProvider;

  public FlavorModule_ProvideLocationManagerFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    FusedLocationManager manager = new FusedLocationManager(applicationProvider.get());
    Transaction.checkNotNull1(manager, "Cannot return null from a non-@Nullable @Provides method");
    return manager;
  }
}
