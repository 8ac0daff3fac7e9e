/*
 * Opens the application-wide key-value store, a RoomKeyValueStore with the given scheduler. Each
 * get() makes a new store object; the component memoizes it so every reader shares one.
 */
package com.cynenix.kvv.injection;

import android.app.Application;

import com.google.firebase.database.Transaction;
import com.cynenix.keyvaluestore.room.RoomKeyValueStore;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class FlavorModule_ProvideKeyValueStoreApplicationFactory
        implements Provider {
    public final Provider<Scheduler> schedulerProvider;

    public final Provider<Application> applicationProvider;

  public FlavorModule_ProvideKeyValueStoreApplicationFactory(
          Provider<Application> applicationProvider,
          Provider<Scheduler> schedulerProvider) {
    this.applicationProvider = applicationProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public Object get() {
    // The name keeps this store apart from the user store, which the sibling factory opens as
    // key_value_user.
    RoomKeyValueStore store =
            new RoomKeyValueStore(applicationProvider.get(),
                    "key_value_application",
                    schedulerProvider.get());
    Transaction.checkNotNull1(store, "Cannot return null from a non-@Nullable @Provides method");
    return store;
  }
}
