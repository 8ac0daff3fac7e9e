/*
 * Builds a new RequestPinPresenter on every get(). The fingerprint storage, key-value store and
 * pay SDK are handed over as lazy wrappers. The version and both schedulers are resolved eagerly.
 * The static create() method builds the same factory from the same six providers as the
 * constructor.
 */
package com.cynenix.pay.screens.pin;

import com.cynenix.keyvaluestore.KeyValueStore;
import com.cynenix.network.Version;
import com.cynenix.pay.PaySdk;
import com.cynenix.pay.fingerprint.FingerprintStorage;

import dagger.internal.DoubleCheck;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class RequestPinPresenter_Factory implements Provider {
  public final Provider<FingerprintStorage> fingerprintStorageProvider;
  public final Provider<KeyValueStore> keyValueStoreProvider;
  public final Provider<PaySdk> paySdkProvider;
  public final Provider<Version> versionProvider;
  public final Provider<Scheduler> ioSchedulerProvider;
  public final Provider<Scheduler> mainSchedulerProvider;

  public RequestPinPresenter_Factory(
      Provider<FingerprintStorage> fingerprintStorageProvider,
      Provider<KeyValueStore> keyValueStoreProvider,
      Provider<PaySdk> paySdkProvider,
      Provider<Version> versionProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    this.fingerprintStorageProvider = fingerprintStorageProvider;
    this.keyValueStoreProvider = keyValueStoreProvider;
    this.paySdkProvider = paySdkProvider;
    this.versionProvider = versionProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  @Override
  public Object get() {
    // DoubleCheck.lazy defers each provider's get() until the presenter first asks for the value
    // and then reuses that result. Building the presenter therefore does not build the storage,
    // store or SDK. Each get() makes new Lazy wrappers, so this caching holds per presenter and is
    // not shared between presenters.
    return new RequestPinPresenter(
        DoubleCheck.lazy(this.fingerprintStorageProvider),
        DoubleCheck.lazy(this.keyValueStoreProvider),
        DoubleCheck.lazy(this.paySdkProvider),
        versionProvider.get(),
        ioSchedulerProvider.get(),
        mainSchedulerProvider.get());
  }

  public static RequestPinPresenter_Factory create(
      Provider<FingerprintStorage> fingerprintStorageProvider,
      Provider<KeyValueStore> keyValueStoreProvider,
      Provider<PaySdk> paySdkProvider,
      Provider<Version> versionProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    return new RequestPinPresenter_Factory(fingerprintStorageProvider, keyValueStoreProvider, paySdkProvider, versionProvider, ioSchedulerProvider, mainSchedulerProvider);
  }
}
