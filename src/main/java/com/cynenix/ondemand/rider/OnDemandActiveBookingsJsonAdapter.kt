/*
 * Reads and writes OnDemandActiveBookings as an object with a single "trips" key, and passes the
 * list itself to Moshi's adapter for List<OnDemandActiveBooking>.
 */
package com.cynenix.ondemand.rider

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OnDemandActiveBookingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OnDemandActiveBookings>() {
    /**
     * selectName returns index 0 for "trips" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("trips")
    private val listOfOnDemandActiveBookingAdapter: JsonAdapter<List<OnDemandActiveBooking>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            OnDemandActiveBooking::class.java), emptySet(), "bookings")

    override fun fromJson(reader: JsonReader): OnDemandActiveBookings? {
        var bookings: List<OnDemandActiveBooking>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for trips is rejected here. A repeated "trips" key overwrites
                // the earlier list.
                0 -> bookings = listOfOnDemandActiveBookingAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("bookings", "trips", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Throws when no "trips" key was read at all.
        return OnDemandActiveBookings(
            bookings = bookings ?: throw Util.missingProperty("bookings", "trips", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OnDemandActiveBookings?) {
        // A null value is rejected, so nullable fields need this adapter wrapped with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trips")
        listOfOnDemandActiveBookingAdapter.toJson(writer, value.bookings)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OnDemandActiveBookings)"
}
