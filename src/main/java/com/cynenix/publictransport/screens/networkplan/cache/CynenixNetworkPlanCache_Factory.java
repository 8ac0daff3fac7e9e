/*
 * Builds a CynenixNetworkPlanCache on each get() from a KeyValueStore and a Moshi instance, both
 * fetched from their providers at call time. The factory keeps no cache itself, so one instance is
 * shared only if the factory or its providers are scoped to allow it.
 */
package com.cynenix.publictransport.screens.networkplan.cache;

import com.cynenix.keyvaluestore.KeyValueStore;
import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class CynenixNetworkPlanCache_Factory implements Provider<CynenixNetworkPlanCache> {
  public final Provider<KeyValueStore> keyValueStoreProvider;

  public final Provider<Moshi> moshiProvider;

  public CynenixNetworkPlanCache_Factory(Provider<KeyValueStore> keyValueStoreProvider,
      Provider<Moshi> moshiProvider) {
    this.keyValueStoreProvider = keyValueStoreProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public CynenixNetworkPlanCache get() {
    return new CynenixNetworkPlanCache(keyValueStoreProvider.get(), moshiProvider.get());
  }
}
