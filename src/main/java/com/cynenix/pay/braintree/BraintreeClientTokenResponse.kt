/*
 * Holds the client token, a verification amount and its text form, all non-null, for Moshi.
 */
package com.cynenix.pay.braintree

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BraintreeClientTokenResponse(
  val clientToken: String,
  val verificationAmount: BraintreeVerificationAmount,
  val verificationAmountText: String
)
