/*
 * Holds the single token string carried in a JSON object's "token" field.
 */
package com.cynenix.publictransport.booking.api.v2.parser

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookingTokenResponse(
    @Json(name = "token") val token: String
)
