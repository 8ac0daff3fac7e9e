/*
 * Dagger Factory for NextbikeService. It stores six providers, and on each get it pulls one value
 * from every provider in constructor order and passes them to the static provideNextbikeService.
 * That method calls the module companion, which builds the Retrofit service, and turns a null
 * result into a NullPointerException. Nothing is cached here, so each get builds a new OkHttp
 * client and Retrofit instance.
 */
package com.cynenix.nextbike2.injection;

import android.app.Application;

import com.cynenix.network.CynenixAccountAuthenticator;
import com.cynenix.network.environment.Environment;
import com.cynenix.nextbike2.io.NextbikeReservationErrorResponseHandler;
import com.cynenix.nextbike2.io.NextbikeService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NextbikeModule_Companion_ProvideNextbikeService$nextbike_releaseFactory implements Factory<NextbikeService> {
  // Held as Providers so nothing is resolved until get. The argument order in get must match the
  // companion's parameter list.
  public final Provider<Application> applicationProvider;

  public final Provider<CynenixAccountAuthenticator> authenticatorProvider;

  public final Provider<Environment> environmentProvider;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<NextbikeReservationErrorResponseHandler> errorHandlerProvider;

  public final Provider<Scheduler> ioSchedulerProvider;

  public NextbikeModule_Companion_ProvideNextbikeService$nextbike_releaseFactory(
      Provider<Application> applicationProvider,
      Provider<CynenixAccountAuthenticator> authenticatorProvider,
      Provider<Environment> environmentProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<NextbikeReservationErrorResponseHandler> errorHandlerProvider,
      Provider<Scheduler> ioSchedulerProvider) {
    this.applicationProvider = applicationProvider;
    this.authenticatorProvider = authenticatorProvider;
    this.environmentProvider = environmentProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
  }

  // Resolves all six dependencies on every call, including the scheduler used by the Rx call
  // adapter.
  @Override
  public NextbikeService get() {
    return provideNextbikeService(applicationProvider.get(), authenticatorProvider.get(),
        environmentProvider.get(), okHttpClientProvider.get(), errorHandlerProvider.get(),
        ioSchedulerProvider.get());
  }

  // Static factory method taking the same parameters, in the same order, as the constructor.
  public static NextbikeModule_Companion_ProvideNextbikeService$nextbike_releaseFactory create(
      Provider<Application> applicationProvider,
      Provider<CynenixAccountAuthenticator> authenticatorProvider,
      Provider<Environment> environmentProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<NextbikeReservationErrorResponseHandler> errorHandlerProvider,
      Provider<Scheduler> ioSchedulerProvider) {
    return new NextbikeModule_Companion_ProvideNextbikeService$nextbike_releaseFactory(applicationProvider, authenticatorProvider, environmentProvider, okHttpClientProvider, errorHandlerProvider, ioSchedulerProvider);
  }

  // Callable directly with resolved dependencies. The checkNotNull message names the @Provides
  // rule that a null result breaks.
  public static NextbikeService provideNextbikeService(Application application,
      CynenixAccountAuthenticator authenticator, Environment environment,
      OkHttpClient okHttpClient, NextbikeReservationErrorResponseHandler errorHandler,
      Scheduler ioScheduler) {
    return Preconditions.checkNotNull(
        NextbikeModule.Companion.provideNextbikeService(application, authenticator, environment, okHttpClient, errorHandler, ioScheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
