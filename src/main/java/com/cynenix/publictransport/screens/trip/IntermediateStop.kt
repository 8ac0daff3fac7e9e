/*
 * Holds one stop's name; Moshi converts it to JSON, and it is Java-serializable.
 */
package com.cynenix.publictransport.screens.trip

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class IntermediateStop(
    val name: String
) : Serializable {
    companion object
}
