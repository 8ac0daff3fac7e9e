/*
 * Reads and writes TripPushNotification as a JSON object with one key, tripId, serving as Moshi's
 * generated adapter for the @JsonClass data class. Reading walks every name in the object, keeps
 * the string under tripId and skips all others, and builds the value only once the object is
 * closed. Writing emits just that one key.
 */
package com.cynenix.ondemand.rider.network.pushnotifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OnDemandPushReceiver_TripPushNotificationJsonAdapter(moshi: Moshi) :
    JsonAdapter<OnDemandPushReceiver.TripPushNotification>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tripId")

    private val stringAdapter: JsonAdapter<String> = moshi
            .adapter(String::class.java, emptySet(), "tripId")

    override fun fromJson(reader: JsonReader): OnDemandPushReceiver.TripPushNotification {
        var tripId: String? = null
        reader.beginObject()
        while (
                reader.hasNext()) {
            // selectName gives 0 for "tripId" and -1 for any other name; if tripId appears twice,
            // the last value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    tripId = stringAdapter.fromJson(reader)
                    if (tripId == null) throw Util.unexpectedNull("tripId",
                            "tripId", reader)
                }
            }
        }
        reader.endObject()
        // Checked after endObject, so {"other":1} is read in full and then fails as a missing
        // property.
        tripId ?: throw Util.missingProperty("tripId", "tripId", reader)
        return OnDemandPushReceiver.TripPushNotification(
                tripId as String
        )
    }

    override fun toJson(writer: JsonWriter,
            value: OnDemandPushReceiver.TripPushNotification?) {
        // Null values are refused here; wrapping the adapter with nullSafe() lets null be written.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tripId")
        stringAdapter.toJson(writer, value.tripId)
        writer.endObject()
    }

    override fun toString(): String = buildString(63) {
        append("GeneratedJsonAdapter(").append("OnDemandPushReceiver.TripPushNotification")
                .append(')')
    }
}
