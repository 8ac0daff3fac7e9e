/*
 * Reads and writes Info as a JSON object with the string keys icon and message, using one shared
 * Moshi String adapter for both. fromJson collects each value into a nullable local, ignores
 * unknown keys and builds the Info only after the object closes. toJson writes both keys in a
 * fixed order.
 */
package com.cynenix.publictransport.screens.stationmonitor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InfoJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Info>() {
    /**
     * Index 0 is icon and index 1 is message, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("icon", "message")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "icon")

    override fun fromJson(reader: JsonReader): Info {
        var icon: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null value throws unexpectedNull at once; a later duplicate key
                // overwrites the earlier one.
                0 -> icon = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("icon", "icon", reader)
                1 -> message = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("message", "message", reader)
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, which throws missingProperty, so both
        // keys are required; for example {"icon":"x"} fails on message.
        return Info(
                icon ?: throw Util.missingProperty("icon", "icon", reader),
                message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    /**
     * Rejects a null Info; callers wrap the adapter with nullSafe() to allow null.
     */
    override fun toJson(writer: JsonWriter, value: Info?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Info)"
}
