/*
 * Builds an AndroidPermissionManager over the application and the key-value store the component
 * passes, which is the application store. The component memoizes it, so all screens share one
 * manager.
 */
package com.cynenix.kvv.injection;

import android.app.Application;

import com.google.firebase.database.Transaction;
import com.cynenix.keyvaluestore.KeyValueStore;
import com.cynenix.permission.android.AndroidPermissionManager;

import javax.inject.Provider;

public final class FlavorModule_ProvidePermissionManagerFactory
        implements Provider {
    public final Provider<Application> applicationProvider;

    public final Provider<KeyValueStore> keyValueStoreProvider;

  public FlavorModule_ProvidePermissionManagerFactory(
          Provider<Application> applicationProvider, Provider<KeyValueStore> keyValueStoreProvider) {
    this.applicationProvider = applicationProvider;
    this.keyValueStoreProvider = keyValueStoreProvider;
  }

  @Override
  public Object get() {
    // Both values are fetched from their providers on each call.
    AndroidPermissionManager manager =
            new AndroidPermissionManager(applicationProvider.get(), keyValueStoreProvider.get());
    Transaction.checkNotNull1(manager, "Cannot return null from a non-@Nullable @Provides method");
    return manager;
  }
}
