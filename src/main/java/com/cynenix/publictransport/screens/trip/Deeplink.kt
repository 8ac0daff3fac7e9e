/*
 * Holds an app link and a store link string, read from JSON by Moshi and Serializable.
 */
package com.cynenix.publictransport.screens.trip

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Deeplink(
        val app: String,
        val store: String
) : Serializable
{
    companion object
}
