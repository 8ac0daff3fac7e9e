/*
 * Holds the fields Moshi reads and writes as one JSON object, under keys that partly differ from
 * the property names (vm for state, msp for providerId); meta defaults to null when absent.
 */
package com.cynenix.publictransport.booking.api.v2.model

import com.cynenix.publictransport.vendingmachine.model.Meta
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketRequest(
        @Json(name = "bookingToken")
        val bookingToken: String,
        @Json(name = "paymentOptions")
        val paymentOption: PaymentOption,
        @Json(name = "vm")
        val state: Map<String, Any>,
        @Json(name = "pin")
        val pin: Int,
        @Json(name = "msp")
        val providerId: String,
        @Json(name = "meta")
        val meta: Meta? = null
)
