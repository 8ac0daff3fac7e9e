/*
 * Holds one passenger's kind, main flag, optional discount flags and tickets, for Moshi JSON and
 * Android parcels.
 */
package com.cynenix.ondemand.rider.service.trips

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class Passenger(
    val kind: String,
  val main: Boolean,
  val eligibleForDiscount: Boolean? = null,
  val eligibleForDiscount2: Boolean? = null,
  val tickets: List<Ticket>
) : Parcelable {

  /**
   * The match on the name is exact, so "ADULT" matches but "adult" yields null.
   */
  @IgnoredOnParcel
  @Transient
  val passengerKind: PassengerKind? = PassengerKind.values().find { it.name == kind }

}
