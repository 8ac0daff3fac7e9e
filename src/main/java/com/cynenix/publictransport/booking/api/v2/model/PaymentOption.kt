/*
 * JSON model for a payment choice; both fields are optional and default to null.
 */
package com.cynenix.publictransport.booking.api.v2.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentOption(
    @Json(name = "paymentProfileId") val paymentProfileId: String? = null,
    @Json(name = "paymentToken") val paymentToken: String? = null)
