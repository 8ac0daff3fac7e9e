/*
 * Builds a new FcmCache on each get() call, taking the KeyValueStore from the held provider at
 * that moment and passing it straight to the constructor.
 */
package com.cynenix.network.fcm.cache;

import com.cynenix.keyvaluestore.KeyValueStore;

import javax.inject.Provider;

public final class FcmCache_Factory implements Provider {
  public final Provider<KeyValueStore> keyValueStoreProvider;

  public FcmCache_Factory(Provider<KeyValueStore> keyValueStoreProvider) {
    this.keyValueStoreProvider = keyValueStoreProvider;
  }

  @Override
  public Object get() {
    return new FcmCache(keyValueStoreProvider.get());
  }
}
