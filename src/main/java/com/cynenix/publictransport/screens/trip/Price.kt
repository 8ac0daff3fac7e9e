/*
 * A price made of a numeric value, a currency string and optional text, each mapped to the JSON
 * key of the same name.
 */
package com.cynenix.publictransport.screens.trip

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Price(
    @Json(name = "value")
    val value: Double,

    @Json(name = "currency")
    val currency: String,

    @Json(name = "text")
    val text: String?
) : Serializable {
    companion object
}
