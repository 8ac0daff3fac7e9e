/*
 * Builds a new MspCategoryConfigurationRepo on each get() from six injected providers, fetching
 * every dependency at call time rather than at construction. The constructor only stores the
 * providers, so the argument order in get() must match the repo constructor's parameter order. The
 * two Scheduler providers share a type, so swapping io and main would still compile.
 */
package com.cynenix.mobility.config.service;

import com.cynenix.featureflags.FeatureFlagHandler;
import com.cynenix.keyvaluestore.KeyValueStore;
import com.squareup.moshi.Moshi;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class MspCategoryConfigurationRepo_Factory implements Provider {
  public final Provider<RemoteCategoriesApiService> remoteCategoriesApiServiceProvider;

  public final Provider<Moshi> moshiProvider;

  public final Provider<KeyValueStore> keyValueStoreProvider;

  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<Scheduler> mainSchedulerProvider;

  public final Provider<FeatureFlagHandler> featureFlagHandlerProvider;

  public MspCategoryConfigurationRepo_Factory(
      Provider<RemoteCategoriesApiService> remoteCategoriesApiServiceProvider,
      Provider<Moshi> moshiProvider,
      Provider<KeyValueStore> keyValueStoreProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<FeatureFlagHandler> featureFlagHandlerProvider) {
    this.remoteCategoriesApiServiceProvider = remoteCategoriesApiServiceProvider;
    this.moshiProvider = moshiProvider;
    this.keyValueStoreProvider = keyValueStoreProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.featureFlagHandlerProvider = featureFlagHandlerProvider;
  }

  @Override
  public Object get() {
    // Providers are queried in argument order on each call; whether the same dependency instance
    // comes back depends on how each provider is bound.
    return new MspCategoryConfigurationRepo(
        remoteCategoriesApiServiceProvider.get(),
        moshiProvider.get(),
        keyValueStoreProvider.get(),
        ioSchedulerProvider.get(),
        mainSchedulerProvider.get(),
        featureFlagHandlerProvider.get());
  }
}
