/*
 * Implements BraintreePaySdk by returning the API service's client-token Single unchanged.
 */
package com.cynenix.pay.braintree

import io.reactivex.Single

class CynenixBraintreePaySdk(
   private val apiService: BraintreePayApiService
) : BraintreePaySdk {

   override fun getBraintreeClientToken(): Single<BraintreeClientTokenResponse> {
      return apiService.getBraintreeClientToken()
   }
}
