/*
 * Request body with two optional fields, both null unless set.
 */
package com.cynenix.pay

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PaymentProfileCreateRequest(
    val paymentMethodId: String? = null,
    val paymentMethod: Any? = null
)
