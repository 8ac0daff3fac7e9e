/*
 * Reads and writes ConfigLocationJson as a JSON object with the numeric keys latitude and
 * longitude, using one adapter for primitive double. fromJson stores each coordinate in a nullable
 * local while it scans the object, skips any other key, and fails if either coordinate is null or
 * absent. toJson writes both keys in the same order.
 */
package com.cynenix.configuration.parser

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfigLocationParser_ConfigLocationJsonJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ConfigLocationParser.ConfigLocationJson>() {
    /**
     * selectName returns 0 for latitude and 1 for longitude because of the order of these names.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
            "latitude",
            "longitude")

    val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
            emptySet(), "latitude")

    override fun fromJson(reader: JsonReader): ConfigLocationParser.ConfigLocationJson {
        // Nullable locals record whether a key has been seen; a default of 0.0 could not tell a
        // missing coordinate from a real zero.
        var latitude: Double? = null
        var longitude: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws at once, naming both the Kotlin property and the JSON key; a
                // repeated key keeps its last value.
                0 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "latitude", reader)
                1 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "longitude", reader)
                -1 -> {
                    // Unknown
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ConfigLocationParser.ConfigLocationJson(
                latitude = latitude?.toDouble() ?: throw Util.missingProperty("latitude", "latitude", reader),
                longitude = longitude?.toDouble() ?: throw Util.missingProperty("longitude", "longitude", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ConfigLocationParser.ConfigLocationJson?) {
        (value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")).let {
            writer.beginObject()
            writer.name("latitude")
            doubleAdapter.toJson(writer, it.latitude)
            writer.name("longitude")
            doubleAdapter.toJson(writer, it.longitude)
            writer.endObject()
        }
    }

    override fun toString(): String = buildString(61) {
        append("GeneratedJsonAdapter(")
        append("ConfigLocationParser.ConfigLocationJson")
        append(')')
    }
}
