/*
 * Reads and writes MqttVehicle JSON for Moshi, with one delegate adapter per field type. fromJson
 * walks the object's keys with selectName against options. Unknown keys are skipped, and
 * afterwards vehicleId and location must both be present and non-null. toJson writes all three
 * names every time.
 */
package com.cynenix.ondemand.rider.service.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MqttNotificationReceiver_MqttVehicleJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MqttNotificationReceiver.MqttVehicle>() {
    /**
     * The indices 0, 1 and 2 match the when branches in fromJson, so any reordering must change
     * both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("vehicleId", "location",
            "heading")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "vehicleId")

    private val mqttVehicleLocationAdapter:
            JsonAdapter<MqttNotificationReceiver.MqttVehicleLocation> = moshi.adapter(
        MqttNotificationReceiver.MqttVehicleLocation::class.java, emptySet(), "location")

    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
            emptySet(), "heading")

    /**
     * Example: {"vehicleId":"v1","location":{...},"x":5} skips x and leaves heading null; an
     * explicit "vehicleId":null throws at branch 0, and a missing location throws when the object
     * is built.
     */
    override fun fromJson(reader: JsonReader): MqttNotificationReceiver.MqttVehicle {
        var vehicleId: String? = null
        var location: MqttNotificationReceiver.MqttVehicleLocation? = null
        var heading: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> vehicleId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "vehicleId", "vehicleId", reader)

                1 -> location = mqttVehicleLocationAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("location", "location", reader)

                // An explicit null and an absent key both leave heading null.
                2 -> heading = nullableFloatAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With a repeated key, the last value wins because each branch overwrites its variable.
        return MqttNotificationReceiver.MqttVehicle(
            vehicleId = vehicleId ?: throw Util.missingProperty("vehicleId", "vehicleId", reader),
            location = location ?: throw Util.missingProperty("location", "location", reader),
            heading = heading
        )
    }

    /**
     * A null value is rejected; nullable writes need the nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value: MqttNotificationReceiver.MqttVehicle?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("vehicleId")
        stringAdapter.toJson(writer, value.vehicleId)
        writer.name("location")
        mqttVehicleLocationAdapter.toJson(writer, value.location)
        // heading is written even when null.
        writer.name("heading")
        nullableFloatAdapter.toJson(writer, value.heading)
        writer.endObject()
    }

    override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(").append("MqttNotificationReceiver.MqttVehicle").append(')')
    }
}
