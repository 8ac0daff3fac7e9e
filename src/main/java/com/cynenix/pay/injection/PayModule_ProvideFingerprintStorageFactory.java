/*
 * Builds a new WhorlwindFingerprintStorage from the injected Application on each get(). Each call
 * asks the Application provider once and returns a separate storage instance. The instance is
 * passed through Transaction.checkNotNull1 before it is returned.
 */
package com.cynenix.pay.injection;

import android.app.Application;

import com.google.firebase.database.Transaction;
import com.cynenix.pay.fingerprint.WhorlwindFingerprintStorage;

import javax.inject.Provider;

public final class PayModule_ProvideFingerprintStorageFactory implements Provider {
  public final Provider<Application> applicationProvider;

  public PayModule_ProvideFingerprintStorageFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    WhorlwindFingerprintStorage storage = new WhorlwindFingerprintStorage(applicationProvider.get());
    Transaction.checkNotNull1(storage, "Cannot return null from a non-@Nullable @Provides method");
    return storage;
  }
}
