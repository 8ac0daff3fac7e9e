/*
 * Builds the Retrofit-backed PushInstallationService. On each get() it reads an Environment and an
 * OkHttpClient from its providers and points Retrofit at the environment's endpoint. It decodes
 * bodies with Moshi, adapts calls to RxJava 2 types, and creates the service interface from the
 * result.
 */
package com.cynenix.network.fcm.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.network.environment.Environment;
import com.cynenix.network.fcm.rest.PushInstallationService;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class PushModule_ProvidePushInstallationServiceFactory implements Provider {
  public final Provider<Environment> environmentProvider;

  public final Provider<OkHttpClient> clientProvider;

  public PushModule_ProvidePushInstallationServiceFactory(Provider<Environment> environmentProvider,
      Provider<OkHttpClient> clientProvider) {
    this.environmentProvider = environmentProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Object get() {
    Environment environment = environmentProvider.get();
    OkHttpClient client = clientProvider.get();
    // Retrofit rejects a base URL whose path does not end in '/', so an endpoint lacking that
    // trailing slash makes this build throw. A fresh Retrofit is built on every call, so services
    // from separate get() calls share only the OkHttpClient the provider hands back.
    PushInstallationService service = new Retrofit.Builder().baseUrl(environment.endpoint)
        .addConverterFactory(MoshiConverterFactory.create()).client(client)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(PushInstallationService.class);
    Transaction.checkNotNull1(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
