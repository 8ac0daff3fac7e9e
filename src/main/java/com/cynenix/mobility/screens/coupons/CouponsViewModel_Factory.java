/*
 * Builds a new CouponsViewModel on every get() call, passing it the PaySdk fetched from the single
 * stored provider.
 */
package com.cynenix.mobility.screens.coupons;

import com.cynenix.pay.PaySdk;

import javax.inject.Provider;

public final class CouponsViewModel_Factory implements Provider {
  public final Provider<PaySdk> paySdkProvider;

  public CouponsViewModel_Factory(Provider<PaySdk> paySdkProvider) {
    this.paySdkProvider = paySdkProvider;
  }

  @Override
  public Object get() {
    return new CouponsViewModel(
        paySdkProvider.get());
  }
}
