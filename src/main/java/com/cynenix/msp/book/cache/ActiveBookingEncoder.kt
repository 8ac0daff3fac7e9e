package com.cynenix.msp.book.cache

import com.cynenix.msp.book.Bookable
import com.cynenix.msp.book.active.ActiveBooking
import com.squareup.moshi.Moshi

internal class ActiveBookingEncoder(private val bookables: Map<String, Bookable>, private val moshi: Moshi) : BookingEncoder {
    /**
     * Decode, using stored provider id to map to the appropriate Bookable adapter
     *
     * @param encoded The encoded active booking
     * @param providerId The provider id (connection type)
     * @return ActiveBooking? The decoded ActiveBooking
     */
    override fun decode(encoded: String, providerId: String): ActiveBooking? {
        // Throws if no Bookable is registered for providerId, so stored provider ids must match
        // the map keys.
        val bookable = bookables[providerId]!!
        val itemType = bookable.bookingType.itemType
        // The concrete type comes from the provider, not from the JSON, so decoding depends on the
        // stored provider id.
        val adapter = moshi.adapter<ActiveBooking>(itemType)
        return adapter.fromJson(encoded)
    }

    /**
     * Encode the active booking
     *
     * @param activeBooking The active booking
     * @return String? The encoded active booking
     */
    override fun encode(activeBooking: ActiveBooking): String {
        // Uses the runtime class, so the subtype's fields are written.
        val adapter = moshi.adapter<Any>(activeBooking::class.java)
        return adapter.toJson(activeBooking)
    }
}
