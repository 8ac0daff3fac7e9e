/*
 * Builds a new InvoicesViewModel on every get() call from a PaySdk plus io and main schedulers,
 * each fetched from its own provider when get() runs.
 */
package com.cynenix.mobility.screens.invoices;

import com.cynenix.pay.PaySdk;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class InvoicesViewModel_Factory implements Provider {
  public final Provider<PaySdk> paySdkProvider;

  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<Scheduler> mainSchedulerProvider;

  public InvoicesViewModel_Factory(
      Provider<PaySdk> paySdkProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    this.paySdkProvider = paySdkProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  @Override
  public Object get() {
    // Both schedulers share one type, so the io-then-main argument order must match the view
    // model's constructor.
    return new InvoicesViewModel(
        paySdkProvider.get(),
        ioSchedulerProvider.get(),
        mainSchedulerProvider.get());
  }
}
