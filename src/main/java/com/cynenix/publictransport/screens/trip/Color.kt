/*
 * Holds foreground, background and border colour strings, read from JSON by Moshi and
 * Serializable.
 */
package com.cynenix.publictransport.screens.trip

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Color(
        val foreground: String,
        val background: String,
        val border: String
): Serializable
{
    companion object {}
}
