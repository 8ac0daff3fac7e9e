/*
 * Holds a walk's distance and duration as text plus a path string, and is serializable with
 * version id 1.
 */
package com.cynenix.search.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Walk(
    val distanceText: String,
    val durationText: String,
    val path: String
) : Serializable {

    companion object {
        const val serialVersionUID = 1L
    }
}
