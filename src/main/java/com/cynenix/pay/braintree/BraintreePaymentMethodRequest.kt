/*
 * Request body wrapping one Braintree object, sent under the "braintree" key.
 */
package com.cynenix.pay.braintree

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BraintreePaymentMethodRequest(
    val braintree: Braintree
)
