/*
 * Holds a fare ticket that can be parcelled and read with Moshi. description falls back to null
 * when absent.
 */
package com.cynenix.ondemand.rider.service.trips

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Ticket(
		val buy: Boolean,
		val name: String,
		val price: Price,
		val description: String? = null,
		val fareId: String
) : Parcelable
