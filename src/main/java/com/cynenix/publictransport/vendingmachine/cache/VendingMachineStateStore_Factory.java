/*
 * Creates a VendingMachineStateStore on every get() call, backed by whatever KeyValueStore the
 * injected provider returns at that moment.
 */
package com.cynenix.publictransport.vendingmachine.cache;

import com.cynenix.keyvaluestore.KeyValueStore;

import javax.inject.Provider;

public final class VendingMachineStateStore_Factory implements Provider {
  public final Provider<KeyValueStore> keyValueStoreProvider;

  public VendingMachineStateStore_Factory(Provider<KeyValueStore> keyValueStoreProvider) {
    this.keyValueStoreProvider = keyValueStoreProvider;
  }

  @Override
  public Object get() {
    return new VendingMachineStateStore(keyValueStoreProvider.get());
  }
}
