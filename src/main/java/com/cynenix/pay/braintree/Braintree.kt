/*
 * Wraps one required payment method nonce string, mapped by a Moshi-generated adapter.
 */
package com.cynenix.pay.braintree

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Braintree(
  val paymentMethodNonce: String
)
