/*
 * Supplies a CynenixBraintreePaySdk: each get() asks the stored provider for a
 * BraintreePayApiService and wraps it in a new SDK instance. A null result throws.
 */
package com.cynenix.pay.braintree.injection

import com.cynenix.pay.braintree.BraintreePayApiService
import com.cynenix.pay.braintree.CynenixBraintreePaySdk

import dagger.internal.Preconditions

import javax.inject.Provider

class BraintreeModule_Companion_ProvideBraintreePaySDKFactory : Provider<CynenixBraintreePaySdk> {
  private val apiServiceProvider: Provider<BraintreePayApiService>

  constructor(apiServiceProvider: Provider<BraintreePayApiService>) {
    this.apiServiceProvider = apiServiceProvider
  }

  override fun get(): CynenixBraintreePaySdk {
    val apiService: BraintreePayApiService = apiServiceProvider.get()
    return Preconditions.checkNotNull(CynenixBraintreePaySdk(apiService),
        "Cannot return null from a non-@Nullable @Provides method")
  }
}
