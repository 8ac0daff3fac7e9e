/*
 * Builds a DefaultLocationKeyValueWrapper around a KeyValueStore taken from the provider given to
 * the constructor.
 */
package com.cynenix.mobility.config;

import com.cynenix.keyvaluestore.KeyValueStore;

import javax.inject.Provider;

public final class DefaultLocationKeyValueWrapper_Factory implements Provider {
    public final Provider<KeyValueStore> keyValueStoreProvider;

    public DefaultLocationKeyValueWrapper_Factory(
            Provider<KeyValueStore> keyValueStoreProvider) {
        this.keyValueStoreProvider = keyValueStoreProvider;
    }

    @Override
    public Object get() {
        // The store is requested on each get() call, and every call wraps it in a new wrapper.
        KeyValueStore keyValueStore = keyValueStoreProvider.get();
        return new DefaultLocationKeyValueWrapper(keyValueStore);
    }
}
