/*
 * Reads and writes IntermediateStop as a JSON object with one string key, name, and hands the
 * string itself to an adapter obtained from Moshi. Unknown keys are skipped, and a null or absent
 * name throws, so every stop that is read has a name.
 */
package com.cynenix.publictransport.screens.trip

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IntermediateStopJsonAdapter(moshi: Moshi) : JsonAdapter<IntermediateStop>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            emptySet(), "name")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("IntermediateStop")
        append(')')
    }

    override fun fromJson(reader: JsonReader): IntermediateStop {
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for name and -1 for any other key, and both the name and the
            // value of that other key are consumed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                            "name", reader)
                }
            }
        }
        reader.endObject()
        // If the name key appears twice, the last value is kept; if it is missing, this fails with
        // missingProperty.
        return IntermediateStop(
                name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: IntermediateStop?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
