/*
 * Pairs an id with an optional FirebaseLocationModel and a Geometry; every field has a default, so
 * Firebase can build it without arguments.
 */
package com.cynenix.firebase.msp.model

import androidx.annotation.Keep
import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
@Keep
data class OperationAreas(
    val id: String = "id",
    val geoCoordinate: FirebaseLocationModel? = null,
    val geometry: Geometry = Geometry()
)
