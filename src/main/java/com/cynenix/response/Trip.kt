/*
 * Describes one trip as a duration, ordered steps, an optional fare and a fare string that is
 * always present.
 */
package com.cynenix.response

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Trip(val duration: Int,
                val steps: List<TripStep>,
                val fare: TripFare?,
                val fareFormatted: String) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 5426839234984573324
    }
}
