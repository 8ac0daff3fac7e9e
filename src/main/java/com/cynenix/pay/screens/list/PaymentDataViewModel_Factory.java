/*
 * Builds a new PaymentDataViewModel on every get(). Each call pulls the pay SDK and both
 * schedulers from their providers. The view model receives the IO scheduler second and the main
 * scheduler third.
 */
package com.cynenix.pay.screens.list;

import com.cynenix.pay.PaySdk;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class PaymentDataViewModel_Factory implements Provider {
  public final Provider<PaySdk> paySdkProvider;

  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<Scheduler> mainSchedulerProvider;

  public PaymentDataViewModel_Factory(
      Provider<PaySdk> paySdkProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    this.paySdkProvider = paySdkProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  @Override
  public Object get() {
    // Swapping the two Scheduler arguments would still compile, because both have the same type,
    // so their order here decides which scheduler the view model uses for IO and which for the
    // main thread.
    return new PaymentDataViewModel(
        paySdkProvider.get(),
        ioSchedulerProvider.get(),
        mainSchedulerProvider.get());
  }
}
