/*
 * Wraps a list of trip-and-vehicle pairs as one serializable response.
 */
package com.cynenix.response

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MspTripResponse(val trips: List<TripBody>) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 4531233214564569324
    }
}
