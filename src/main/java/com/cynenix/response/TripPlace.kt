/*
 * Names a place and attaches its location.
 */
package com.cynenix.response

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TripPlace(val name: String,
                     val location: TripLocation) : Serializable  {
    companion object {
        /**
         * Keeping this constant fixed lets data serialized earlier still load.
         */
        private const val serialVersionUID: Long = 6526839263204569324
    }
}
