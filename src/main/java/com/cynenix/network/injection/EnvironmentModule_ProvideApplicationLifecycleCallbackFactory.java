/*
 * Wraps the Application in a new NetworkApplicationLifecycleCallback on every get() call. It
 * passes the callback with the non-null message to Transaction.checkNotNull1 before returning it.
 */
package com.cynenix.network.injection;

import android.app.Application;

import com.google.firebase.database.Transaction;
import com.cynenix.network.NetworkApplicationLifecycleCallback;

import javax.inject.Provider;

public final class EnvironmentModule_ProvideApplicationLifecycleCallbackFactory implements Provider {
  public final Provider<Application> applicationProvider;

  public EnvironmentModule_ProvideApplicationLifecycleCallbackFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    NetworkApplicationLifecycleCallback callback = new NetworkApplicationLifecycleCallback(applicationProvider.get());
    Transaction.checkNotNull1(callback, "Cannot return null from a non-@Nullable @Provides method");
    return callback;
  }
}
