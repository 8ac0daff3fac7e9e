/*
 * Holds one station row: optional id and location, plus title and subtitle text.
 */
package com.cynenix.nextbike2.screen.station.dropoff

import com.cynenix.firebase.msp.model.FirebaseLocationModel

data class StationInfo(
    val id: String?,
    val title: String,
    val subtitle: String,
    val firebaseLocationModel: FirebaseLocationModel?
)
