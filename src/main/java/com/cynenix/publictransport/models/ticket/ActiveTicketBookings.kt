/*
 * Holds the booking list that Moshi reads from the JSON "content" field, and lets it be sent
 * through a Parcel. writeToParcel writes the count followed by each booking. createFromParcel
 * reads that count back and then that many bookings through TicketBooking.CREATOR, so both methods
 * must keep the same order.
 */
package com.cynenix.publictransport.models.ticket

import android.os.Parcel
import android.os.Parcelable

import com.cynenix.msp.book.active.ActiveBookingList
import com.cynenix.publictransport.booking.api.v2.model.TicketBooking
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActiveTicketBookings(@Json(name = "content") override val bookings: List<TicketBooking>) :
    ActiveBookingList, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count tells createFromParcel how many bookings to read; for two bookings, 2 is
        // written, then the two bookings.
        parcel.writeInt(bookings.size)
        bookings.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActiveTicketBookings> {
        override fun createFromParcel(source: Parcel): ActiveTicketBookings {
            val bookingsSize = source.readInt()
            val bookings = mutableListOf<TicketBooking>()

            // Reads exactly bookingsSize entries; a count of 0 gives an empty list.
            for (i in 0 until bookingsSize) {
                bookings.add(TicketBooking.CREATOR.createFromParcel(source))
            }

            return ActiveTicketBookings(bookings)
        }

        override fun newArray(size: Int): Array<ActiveTicketBookings?> {
            return arrayOfNulls(size)
        }
    }
}
