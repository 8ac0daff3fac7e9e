/*
 * Builds the configuration module on a Retrofit instance over the shared OkHttpClient and the
 * current environment's endpoint, with Moshi conversion and RxJava 2 call adapters. The module
 * also takes the key-value store, the Moshi, the listener and a 30-minute duration. Every
 * dependency is fetched inside get(), so the endpoint is the environment's at that moment. The
 * component memoizes the result, which fixes it for the app's lifetime.
 */
package com.cynenix.kvv.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.configuration.ConfigurationListener;
import com.cynenix.configuration.CynenixConfigurationModule;
import com.cynenix.keyvaluestore.KeyValueStore;
import com.cynenix.network.environment.Environment;
import com.squareup.moshi.Moshi;

import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class FlavorModule_ProvideConfigModuleFactory implements Provider {
  public final Provider<Moshi> moshiProvider;

  public final Provider<ConfigurationListener> configListenerProvider;

  public final Provider<KeyValueStore> keyValueStoreProvider;

  public final Provider<Environment> environmentProvider;

  public final Provider<OkHttpClient> clientProvider;

  public FlavorModule_ProvideConfigModuleFactory(
      Provider<Moshi> moshiProvider,
      Provider<ConfigurationListener> configListenerProvider,
      Provider<KeyValueStore> keyValueStoreProvider,
      Provider<Environment> environmentProvider,
      Provider<OkHttpClient> clientProvider) {
    this.moshiProvider = moshiProvider;
    this.configListenerProvider = configListenerProvider;
    this.keyValueStoreProvider = keyValueStoreProvider;
    this.environmentProvider = environmentProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Object get() {
    // All five values are fetched before anything is built, so a failing provider stops get()
    // before Retrofit is touched.
    Moshi moshi = moshiProvider.get();
    ConfigurationListener listener = configListenerProvider.get();
    KeyValueStore store = keyValueStoreProvider.get();
    Environment environment = environmentProvider.get();
    OkHttpClient client = clientProvider.get();
    // Retrofit rejects a base URL whose path does not end in a slash with
    // IllegalArgumentException, which would surface on this first get(). The 30 and
    // TimeUnit.MINUTES form one 30-minute duration handed to the module.
    CynenixConfigurationModule module =
            new CynenixConfigurationModule(new Retrofit.Builder()
                    .client(client)
                    .baseUrl(environment.endpoint)
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build(),
                    store,
                    moshi,
                    listener,
                    30L,
                    TimeUnit.MINUTES);
    Transaction.checkNotNull1(module, "Cannot return null from a non-@Nullable @Provides method");
    return module;
  }
}
