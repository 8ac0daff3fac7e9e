/*
 * Dagger Factory for the stations GeofireInteractor. get wraps the DatabaseReference provider in
 * DoubleCheck.lazy and reads the PointConfiguration. The static method then delegates to the
 * module companion and turns a null result into a NullPointerException.
 */
package com.cynenix.nextbike2.injection;

import com.google.firebase.database.DatabaseReference;
import com.cynenix.firebase.msp.model.PointConfiguration;
import com.cynenix.firebase.msp.interactor.GeofireInteractor;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NextbikeModule_Companion_ProvideNextbikeStationsInteractor$nextbike_releaseFactory implements Factory<GeofireInteractor> {
  public final Provider<DatabaseReference> databaseReferenceProvider;

  public final Provider<PointConfiguration> pointConfigurationProvider;

  public NextbikeModule_Companion_ProvideNextbikeStationsInteractor$nextbike_releaseFactory(
      Provider<DatabaseReference> databaseReferenceProvider,
      Provider<PointConfiguration> pointConfigurationProvider) {
    this.databaseReferenceProvider = databaseReferenceProvider;
    this.pointConfigurationProvider = pointConfigurationProvider;
  }

  @Override
  public GeofireInteractor get() {
    // DoubleCheck.lazy calls the reference provider at most once, on the first Lazy.get, and
    // caches the result. The Firebase reference is therefore not built while the interactor is
    // created.
    return provideNextbikeStationsInteractor(DoubleCheck.lazy(databaseReferenceProvider),
        pointConfigurationProvider.get());
  }

  public static NextbikeModule_Companion_ProvideNextbikeStationsInteractor$nextbike_releaseFactory create(
      Provider<DatabaseReference> databaseReferenceProvider,
      Provider<PointConfiguration> pointConfigurationProvider) {
    return new NextbikeModule_Companion_ProvideNextbikeStationsInteractor$nextbike_releaseFactory(databaseReferenceProvider, pointConfigurationProvider);
  }

  // Accepts an already built Lazy, for callers that manage the reference themselves.
  public static GeofireInteractor provideNextbikeStationsInteractor(
      Lazy<DatabaseReference> databaseReferenceProvider,
      PointConfiguration pointConfiguration) {
    return Preconditions.checkNotNull(
        NextbikeModule.Companion.provideNextbikeStationsInteractor(databaseReferenceProvider, pointConfiguration), "Cannot return null from a non-@Nullable @Provides method");
  }
}
