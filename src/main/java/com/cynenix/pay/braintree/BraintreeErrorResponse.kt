/*
 * Carries an optional list of errors, each wrapping its extension details.
 */
package com.cynenix.pay.braintree

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BraintreeErrorResponse(
  val errors: List<BraintreeErrorResponseError>?
)
