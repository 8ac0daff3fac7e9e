/*
 * Exposes client token retrieval as a single-value RxJava stream.
 */
package com.cynenix.pay.braintree

import io.reactivex.Single

interface BraintreePaySdk {

  fun getBraintreeClientToken(): Single<BraintreeClientTokenResponse>
}
