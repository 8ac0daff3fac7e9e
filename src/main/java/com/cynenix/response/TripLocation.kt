/*
 * Holds a latitude and longitude with an optional id, which defaults to null when the caller
 * leaves it out.
 */
package com.cynenix.response

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TripLocation(val id: String? = null,
                        val latitude: Double,
                        val longitude: Double) : Serializable  {
    companion object {
        private const val serialVersionUID: Long = 782823236429084
    }
}
