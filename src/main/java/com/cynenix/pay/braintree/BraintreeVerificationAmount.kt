/*
 * Holds the amount and currency used for the 3DS verification request.
 */
package com.cynenix.pay.braintree

import com.squareup.moshi.JsonClass

import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class BraintreeVerificationAmount(
  val amount: BigDecimal,
  val currency: String
)
