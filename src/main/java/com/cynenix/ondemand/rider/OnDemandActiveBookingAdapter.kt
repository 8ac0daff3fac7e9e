/*
 * Serializes a booking as the bare trip JSON, with no wrapper object, by delegating to Moshi's
 * Trip adapter. The Factory gives this adapter only for the exact OnDemandActiveBooking type.
 */
package com.cynenix.ondemand.rider

import com.cynenix.ondemand.rider.service.trips.Trip
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import java.lang.reflect.Type

internal data class OnDemandActiveBookingAdapter(private val adapter: JsonAdapter<Trip>) : JsonAdapter<OnDemandActiveBooking>() {

    @FromJson
    override fun fromJson(reader: JsonReader): OnDemandActiveBooking? {
        // A JSON null, which the Trip adapter reads as null, yields a null booking rather than an
        // error.
        return adapter.fromJson(reader)?.let(::OnDemandActiveBooking)
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: OnDemandActiveBooking?) {
        adapter.toJson(writer, value?.trip)
    }

    object Factory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<OnDemandActiveBooking>? {
            // Returning null lets Moshi try other factories; annotations are ignored.
            if (type != OnDemandActiveBooking::class.java) {
                return null
            }
            return OnDemandActiveBookingAdapter(moshi.adapter(Trip::class.java))
        }
    }
}
