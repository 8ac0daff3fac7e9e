/*
 * Holds a geometry as a type string plus a value string, both serializable.
 */
package com.cynenix.response

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TripGeometry(val type: String,
                        val value: String) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 7316839227904532124
    }
}
