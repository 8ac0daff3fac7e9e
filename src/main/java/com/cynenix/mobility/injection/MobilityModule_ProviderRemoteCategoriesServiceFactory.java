/*
 * Supplies RemoteCategoriesApiService through MobilityModule.providerRemoteCategoriesService,
 * feeding it the Application, Moshi, Environment and OkHttpClient read from their providers on
 * each get(); the returned Retrofit proxy passes Transaction.checkNotNull1 before return.
 */
package com.cynenix.mobility.injection;

import android.app.Application;

import com.google.firebase.database.Transaction;
import com.cynenix.mobility.config.service.RemoteCategoriesApiService;
import com.cynenix.network.environment.Environment;
import com.squareup.moshi.Moshi;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class MobilityModule_ProviderRemoteCategoriesServiceFactory implements Provider {
  public final Provider<Application> applicationProvider;

  public final Provider<Moshi> moshiProvider;

  public final Provider<Environment> environmentProvider;

  /**
   * The base client; providerRemoteCategoriesService derives a copy with a 1,048,576-byte
   * category-config disk cache rather than changing this one.
   */
  public final Provider<OkHttpClient> clientProvider;

  public MobilityModule_ProviderRemoteCategoriesServiceFactory(
      Provider<Application> applicationProvider,
      Provider<Moshi> moshiProvider,
      Provider<Environment> environmentProvider,
      Provider<OkHttpClient> clientProvider) {
    this.applicationProvider = applicationProvider;
    this.moshiProvider = moshiProvider;
    this.environmentProvider = environmentProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Object get() {
    // Each get() builds a new Retrofit instance and service proxy.
    RemoteCategoriesApiService service = MobilityModule.providerRemoteCategoriesService(applicationProvider.get(), moshiProvider.get(), environmentProvider.get(), clientProvider.get());
    Transaction.checkNotNull1(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
