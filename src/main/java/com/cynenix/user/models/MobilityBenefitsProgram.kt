/*
 * One program and its benefits, read from JSON by Moshi and passable as a Parcel.
 */
package com.cynenix.user.models

import android.os.Parcelable

import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class MobilityBenefitsProgram(
	val id: String,
	val name: String,
	val benefits: List<MobilityBenefitsBenefit>
) : Parcelable
