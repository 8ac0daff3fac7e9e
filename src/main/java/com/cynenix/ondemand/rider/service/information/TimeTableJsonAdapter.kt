/*
 * Converts TimeTable to and from a JSON object with label and value keys. fromJson collects both
 * strings in any order, skips unknown keys and builds the object after endObject, so a JSON null
 * or a missing key fails the read. toJson always writes label first, then value.
 */
package com.cynenix.ondemand.rider.service.information

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TimeTableJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TimeTable>() {
    /**
     * selectName returns 0 for label and 1 for value, matching the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "value")

    /**
     * One adapter serves both fields because both are non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "label")

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("TimeTable").append(')') }

    override fun fromJson(reader: JsonReader): TimeTable {
        var label: String? = null
        var value_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                            "label", reader)
                }
                1 -> {
                    // For {"label":"Mon","value":null} this throws at once, rather than leaving
                    // value_ null for the later missing-key check.
                    value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_",
                            "value", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"label":"Mon"} the value check here throws, since value_ was never set.
        return TimeTable(
            label = label ?: throw Util.missingProperty("label", "label", reader),
            value = value_ ?: throw Util.missingProperty("value_", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TimeTable?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
