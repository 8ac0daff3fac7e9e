/*
 * Holds a shape type and three-level nested coordinates; the defaults allow construction with no
 * arguments.
 */
package com.cynenix.firebase.msp.model

import androidx.annotation.Keep

@Keep
data class Geometry(
    val type: String = "type",
    val coordinates: List<List<List<Double>>> = emptyList()
)
