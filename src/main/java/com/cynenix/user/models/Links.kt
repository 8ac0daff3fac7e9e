/*
 * Three required link strings, parsed from JSON and passed between Android components as
 * Parcelable.
 */
package com.cynenix.user.models

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Links(
  val contact: String,
  val faq: String,
  val marketing: String
) : Parcelable
