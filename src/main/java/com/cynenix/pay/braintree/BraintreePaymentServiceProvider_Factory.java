/*
 * Builds a BraintreePaymentServiceProvider on every get call from io and main schedulers, a
 * BraintreePaySdk and a Version. All four are resolved eagerly and passed in that order.
 */
package com.cynenix.pay.braintree;

import com.cynenix.network.Version;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class BraintreePaymentServiceProvider_Factory implements Provider {
  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<Scheduler> mainSchedulerProvider;

  public final Provider<BraintreePaySdk> braintreePaySdkProvider;

  public final Provider<Version> versionProvider;

  public BraintreePaymentServiceProvider_Factory(Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<BraintreePaySdk> braintreePaySdkProvider, Provider<Version> versionProvider) {
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.braintreePaySdkProvider = braintreePaySdkProvider;
    this.versionProvider = versionProvider;
  }

  @Override
  public Object get() {
    // No lazy wrappers here: all four providers are invoked during get, so any failure building
    // the SDK or version surfaces at this point.
    return new BraintreePaymentServiceProvider(ioSchedulerProvider.get(), mainSchedulerProvider.get(), braintreePaySdkProvider.get(), versionProvider.get());
  }

}
