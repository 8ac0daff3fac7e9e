/*
 * A named place with a location, plus an optional id, description and picture URL, readable from
 * JSON and parcelable.
 */
package com.cynenix.ondemand.rider.service.trips

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class Place(
  val id: String? = null,
  val name: String,
  val location: Location,
  val description: String? = null,
  val pictureUrl: String? = null
) : Parcelable
