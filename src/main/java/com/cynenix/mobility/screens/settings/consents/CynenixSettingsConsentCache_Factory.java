/*
 * Builds a new CynenixSettingsConsentCache on every get() call from a key-value store and the
 * Android Application, fetched from their providers in that order.
 */
package com.cynenix.mobility.screens.settings.consents;

import android.app.Application;

import com.cynenix.keyvaluestore.KeyValueStore;

import javax.inject.Provider;

public final class CynenixSettingsConsentCache_Factory implements Provider {
  public final Provider<KeyValueStore> keyValueStoreProvider;

  public final Provider<Application> applicationProvider;

  public CynenixSettingsConsentCache_Factory(
      Provider<KeyValueStore> keyValueStoreProvider,
      Provider<Application> applicationProvider) {
    this.keyValueStoreProvider = keyValueStoreProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    // Each call creates a separate cache instance, so any sharing of cached consent state relies
    // on how this factory is scoped by its caller.
    return new CynenixSettingsConsentCache(
        keyValueStoreProvider.get(),
        applicationProvider.get());
  }
}
