/*
 * Each get() wraps the KeyValueStore currently supplied by the provider in a new
 * ReactNativeVendingMachineKeyValueStore. The factory keeps no instance, so each call yields a
 * separate wrapper, and the wrappers share a store only if that provider does.
 */
package com.cynenix.publictransport.reactnative.bridge.nativemodule.cache;

import com.cynenix.keyvaluestore.KeyValueStore;

import javax.inject.Provider;

public final class ReactNativeVendingMachineKeyValueStore_Factory
    implements Provider<ReactNativeVendingMachineKeyValueStore> {
  public final Provider<KeyValueStore> keyValueStoreProvider;

  public ReactNativeVendingMachineKeyValueStore_Factory(
      Provider<KeyValueStore> keyValueStoreProvider) {
    this.keyValueStoreProvider = keyValueStoreProvider;
  }

  @Override
  public ReactNativeVendingMachineKeyValueStore get() {
    return new ReactNativeVendingMachineKeyValueStore(keyValueStoreProvider.get());
  }
}
