/*
 * Stores a trip price as a float together with its currency string.
 */
package com.cynenix.response

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TripFare(val price: Float,
                    val currency: String) : Serializable  {
    companion object {
        private const val serialVersionUID: Long = 8756839227904567854
    }
}
