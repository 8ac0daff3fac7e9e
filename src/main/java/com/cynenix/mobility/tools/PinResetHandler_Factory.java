/*
 * Supplies PinResetHandler instances for injection. Each get() asks the stored KeyValueStore
 * provider for a store and wraps it in a fresh handler, so no handler is cached here.
 */
package com.cynenix.mobility.tools;

import com.cynenix.keyvaluestore.KeyValueStore;

import javax.inject.Provider;

public final class PinResetHandler_Factory implements Provider<PinResetHandler> {
  public final Provider<KeyValueStore> keyValueStoreProvider;

  public PinResetHandler_Factory(Provider<KeyValueStore> keyValueStoreProvider) {
    this.keyValueStoreProvider = keyValueStoreProvider;
  }

  @Override
  public PinResetHandler get() {
    return new PinResetHandler(keyValueStoreProvider.get());
  }
}
