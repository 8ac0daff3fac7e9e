/*
 * Opens the per-user key-value store under its own name with the given scheduler. The component
 * memoizes it and lists it among the caches cleared with the user's data.
 */
package com.cynenix.kvv.injection;

import android.app.Application;

import com.google.firebase.database.Transaction;
import com.cynenix.keyvaluestore.room.RoomKeyValueStore;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class FlavorModule_ProvideKeyValueStoreUserFactory implements Provider {
    public final Provider<Scheduler> schedulerProvider;

    public final Provider<Application> applicationProvider;

  public FlavorModule_ProvideKeyValueStoreUserFactory(
          Provider<Application> applicationProvider,
          Provider<Scheduler> schedulerProvider) {
    this.applicationProvider = applicationProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public Object get() {
    // Built the same way as the application store; only the name differs.
    RoomKeyValueStore store =
            new RoomKeyValueStore(applicationProvider.get(),
                    "key_value_user",
                    schedulerProvider.get());
    Transaction.checkNotNull1(store, "Cannot return null from a non-@Nullable @Provides method");
    return store;
  }
}
