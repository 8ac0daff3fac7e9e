package com.cynenix.pay.screens.pin;

import com.cynenix.pay.fingerprint.FingerprintStorage;

import dagger.internal.DoubleCheck;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * The fingerprint storage is wrapped in DoubleCheck.lazy, so it is set up only when the dialog
 * first reads; the scheduler is resolved immediately.
 */
public final class FingerprintDialogPresenter_Factory implements Provider<FingerprintDialogPresenter> {
  public final Provider<FingerprintStorage> fingerprintStorageProvider;
  public final Provider<Scheduler> mainSchedulerProvider;

  public FingerprintDialogPresenter_Factory(
      Provider<FingerprintStorage> fingerprintStorageProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    this.fingerprintStorageProvider = fingerprintStorageProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  @Override
  public FingerprintDialogPresenter get() {
    return new FingerprintDialogPresenter(
        DoubleCheck.lazy(fingerprintStorageProvider),
        mainSchedulerProvider.get());
  }
}
