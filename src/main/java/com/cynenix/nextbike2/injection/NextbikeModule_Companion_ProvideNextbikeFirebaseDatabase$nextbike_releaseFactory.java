/*
 * Dagger Factory that builds the nextbike FirebaseDatabase. get reads the application, environment
 * and configuration from their providers on every call and passes them to the static method, which
 * delegates to the module's companion. The factory keeps no instance, so each get repeats the
 * Firebase setup. A null from the module becomes a NullPointerException with a fixed message.
 */
package com.cynenix.nextbike2.injection;

import android.app.Application;

import com.google.firebase.database.FirebaseDatabase;
import com.cynenix.msp.injection.MspFirebaseConfiguration;
import com.cynenix.network.environment.Environment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NextbikeModule_Companion_ProvideNextbikeFirebaseDatabase$nextbike_releaseFactory implements Factory<FirebaseDatabase> {
  // Providers are stored rather than values, so dependencies are resolved only when get runs.
  public final Provider<Application> applicationProvider;

  public final Provider<Environment> environmentProvider;

  public final Provider<MspFirebaseConfiguration> firebaseConfigurationProvider;

  public NextbikeModule_Companion_ProvideNextbikeFirebaseDatabase$nextbike_releaseFactory(
      Provider<Application> applicationProvider,
      Provider<Environment> environmentProvider,
      Provider<MspFirebaseConfiguration> firebaseConfigurationProvider) {
    this.applicationProvider = applicationProvider;
    this.environmentProvider = environmentProvider;
    this.firebaseConfigurationProvider = firebaseConfigurationProvider;
  }

  @Override
  public FirebaseDatabase get() {
    return provideNextbikeFirebaseDatabase(applicationProvider.get(), environmentProvider.get(),
        firebaseConfigurationProvider.get());
  }

  public static NextbikeModule_Companion_ProvideNextbikeFirebaseDatabase$nextbike_releaseFactory create(
      Provider<Application> applicationProvider,
      Provider<Environment> environmentProvider,
      Provider<MspFirebaseConfiguration> firebaseConfigurationProvider) {
    return new NextbikeModule_Companion_ProvideNextbikeFirebaseDatabase$nextbike_releaseFactory(applicationProvider,
        environmentProvider, firebaseConfigurationProvider);
  }

  // Usable without a factory instance, by callers that already hold the three dependencies.
  public static FirebaseDatabase provideNextbikeFirebaseDatabase(Application application,
      Environment environment, MspFirebaseConfiguration firebaseConfiguration) {
    return Preconditions.checkNotNull(
        NextbikeModule.Companion.provideNextbikeFirebaseDatabase(application, environment, firebaseConfiguration), "Cannot return null from a non-@Nullable @Provides method");
  }
}
