/*
 * Retrofit endpoints that return RxJava Singles: a PUT that yields a new client token, and a POST
 * that sends a payment method request and has an untyped response.
 */
package com.cynenix.pay.braintree

import com.dallavan.retroauth.Authenticated
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

interface BraintreePayApiService {

  @Authenticated
  @PUT("pay/v1/braintree/new-client-token")
  fun getBraintreeClientToken(): Single<BraintreeClientTokenResponse>

  @Authenticated
  @POST("pay/v1/my/payment-methods")
  fun createPaymentMethod(@Body request: BraintreePaymentMethodRequest): Single<Any>
}
