/*
 * Holds a walk route's distance text, duration text and path, readable by Moshi and passable
 * between Android components as a Parcelable.
 */
package com.cynenix.walk.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Keep
@Parcelize
data class WalkResponse(val distanceText: String, val durationText: String, val path: String) : Parcelable
