/*
 * Turns a flat booking response, where any field may be missing, into the list form that
 * ActiveBookingList expects, holding at most one booking.
 */
package com.cynenix.scootersharing.booking

import androidx.annotation.Keep

import com.cynenix.msp.book.active.ActiveBooking
import com.cynenix.msp.points.model.DetailVehicleModel
import com.cynenix.scootersharing.io.model.response.BookingResponse
import com.cynenix.scootersharing.io.model.response.BookingStateResponse

import org.threeten.bp.ZonedDateTime

@Keep
class ActiveBookingList(
    @JvmField val id: String?,
    @JvmField val vehicle: DetailVehicleModel?,
    @JvmField val state: BookingStateResponse?,
    @JvmField val created: ZonedDateTime?,
    @JvmField val supportPhoneNumber: String?
) : com.cynenix.msp.book.active.ActiveBookingList {

    /**
     * Rebuilt on every read: if id, vehicle, state or created is null the list is empty, while a
     * null supportPhoneNumber is passed on unchanged.
     */
    override val bookings: List<ActiveBooking> get() {
        return if (id != null && vehicle != null && state != null && created != null) {
            // The flat response fields describe a single active booking.
            listOf(ScooterSharingActiveBooking(BookingResponse(id, vehicle, state, created, supportPhoneNumber)))
        } else emptyList()
    }
}
