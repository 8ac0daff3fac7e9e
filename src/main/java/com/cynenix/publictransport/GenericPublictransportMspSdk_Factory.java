/*
 * A provider that builds a new `GenericPublictransportMspSdk` on each `get()` call, pulling a
 * value from each injected provider at that moment. Because the result is not cached, every call
 * returns a fresh instance unless the surrounding graph wraps this provider.
 */
package com.cynenix.publictransport;

import android.app.Application;

import com.cynenix.featureflags.FeatureFlagHandler;
import com.cynenix.publictransport.lifecycle.PublicTransportActivityLifeCycle;
import com.cynenix.publictransport.screens.trip.connections.TripSearchInteractor;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class GenericPublictransportMspSdk_Factory implements Provider {
  public final Provider<Application> applicationProvider;

  public final Provider<DrawableDelegate> drawableDelegateProvider;

  public final Provider<TripSearchInteractor> tripSearchInteractorProvider;

  public final Provider<PublictransportConfiguration> ptConfigProvider;

  public final Provider<PublicTransportMapSearchable> publicTransportMapSearchableProvider;

  public final Provider<FeatureFlagHandler> featureFlagProvider;

  public final Provider<PublicTransportActivityLifeCycle> publicTransportActivityLifeCycleProvider;

  public GenericPublictransportMspSdk_Factory(Provider<Application> applicationProvider,
      Provider<DrawableDelegate> drawableDelegateProvider,
      Provider<TripSearchInteractor> tripSearchInteractorProvider,
      Provider<PublictransportConfiguration> ptConfigProvider,
      Provider<PublicTransportMapSearchable> publicTransportMapSearchableProvider,
      Provider<FeatureFlagHandler> featureFlagProvider,
      Provider<PublicTransportActivityLifeCycle> publicTransportActivityLifeCycleProvider) {
    this.applicationProvider = applicationProvider;
    this.drawableDelegateProvider = drawableDelegateProvider;
    this.tripSearchInteractorProvider = tripSearchInteractorProvider;
    this.ptConfigProvider = ptConfigProvider;
    this.publicTransportMapSearchableProvider = publicTransportMapSearchableProvider;
    this.featureFlagProvider = featureFlagProvider;
    this.publicTransportActivityLifeCycleProvider = publicTransportActivityLifeCycleProvider;
  }

  @Override
  public Object get() {
    // Arguments are passed by position in constructor order. The feature flag handler is wrapped
    // in `DoubleCheck.lazy`, so its provider is not called until the `Lazy` is first read, and it
    // is called at most once per SDK instance.
    return new GenericPublictransportMspSdk(applicationProvider.get(), drawableDelegateProvider.get(), tripSearchInteractorProvider.get(), ptConfigProvider.get(), publicTransportMapSearchableProvider.get(), DoubleCheck.lazy(featureFlagProvider), publicTransportActivityLifeCycleProvider.get());
  }
}
