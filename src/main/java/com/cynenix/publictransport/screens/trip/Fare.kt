/*
 * Describes one agency's fare: its Price, an optional initial state map and an optional Deeplink
 * that is null unless set.
 */
package com.cynenix.publictransport.screens.trip

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Fare(
        val agency: String,
        val price: Price,
        val initialVmState: Map<String, Any>?,
        val deeplink: Deeplink? = null
) : Serializable
{
    companion object
}
