/*
 * One error entry carrying a required extensions object, mapped through Moshi.
 */
package com.cynenix.pay.braintree

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BraintreeErrorResponseError(
  val extensions: BraintreeErrorResponseExtensions
)
