/*
 * Booking result holding an id and its tickets. It acts as an ActiveBooking that asks to be
 * cached, and as a Parcelable it can be passed between Android components.
 */
package com.cynenix.publictransport.booking.api.v2.model

import android.os.Parcel
import android.os.Parcelable
import com.cynenix.msp.book.active.ActiveBooking
import com.cynenix.publictransport.models.ticket.Ticket
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketBooking(
    @Json(name = "id") val id: String,
    @Json(name = "tickets") val tickets: List<Ticket>
) : ActiveBooking, Parcelable {

  override fun id(): String = id
  override fun shouldBeCached() = true

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    // The count is written before the tickets so that CREATOR knows how many to read back, and the
    // read order must match this write order.
    parcel.writeInt(tickets.size)
    for (ticket in tickets) {
      ticket.writeToParcel(parcel, 0)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField val CREATOR = object : Parcelable.Creator<TicketBooking> {
      override fun createFromParcel(parcelIn: Parcel) = TicketBooking(
          id = parcelIn.readString()!!,
          tickets = mutableListOf<Ticket>().apply {
            parcelIn.readInt().let { size ->
              repeat(size) {
                add(Ticket.CREATOR.createFromParcel(parcelIn))
              }
            }
          }
      )
      override fun newArray(size: Int) = arrayOfNulls<TicketBooking>(size)
    }
  }
}
