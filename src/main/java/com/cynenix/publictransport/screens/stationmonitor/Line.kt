/*
 * Holds a public-transport line's vehicle type, name and colors; Moshi-generated JSON adapter,
 * Parcelable.
 */
package com.cynenix.publictransport.screens.stationmonitor

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class Line(
    val vehicleType: String,
    val name: String,
    val color: Color
) : Parcelable
