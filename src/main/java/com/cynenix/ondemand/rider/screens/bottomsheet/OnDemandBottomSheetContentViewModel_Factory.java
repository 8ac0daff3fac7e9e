/*
 * Dagger-style factory that builds a new OnDemandBottomSheetContentViewModel from an
 * InformationService and an OnDemandRiderSdk each time get is called.
 */
package com.cynenix.ondemand.rider.screens.bottomsheet;

import com.cynenix.ondemand.rider.network.OnDemandRiderSdk;
import com.cynenix.ondemand.rider.service.information.InformationService;

import javax.inject.Provider;

public final class OnDemandBottomSheetContentViewModel_Factory implements Provider {
  public final Provider<InformationService> informationServiceProvider;

  public final Provider<OnDemandRiderSdk> sdkProvider;

  public OnDemandBottomSheetContentViewModel_Factory(Provider<InformationService> informationServiceProvider, Provider<OnDemandRiderSdk> sdkProvider) {
    this.informationServiceProvider = informationServiceProvider;
    this.sdkProvider = sdkProvider;
  }

  @Override
  public Object get() {
    // Both providers are asked on every call, so whether instances are shared depends on how they
    // are scoped, not on this factory.
    return new OnDemandBottomSheetContentViewModel(this.informationServiceProvider.get(), this.sdkProvider.get());
  }

}
