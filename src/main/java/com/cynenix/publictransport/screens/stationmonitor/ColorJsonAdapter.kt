/*
 * Converts Color to and from a JSON object with the keys foreground, background and border.
 * Reading stores each known key's string in a local and skips all other keys. The Color is built
 * only after the object closes. Writing emits the three keys in a fixed order through one shared
 * String adapter.
 */
package com.cynenix.publictransport.screens.stationmonitor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ColorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Color>() {
    /**
     * The index order here must match the 0, 1 and 2 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("foreground",
        "background", "border")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "foreground")

    override fun fromJson(reader: JsonReader): Color {
        var foreground: String? = null
        var background: String? = null
        var border: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for any other key; for example, a
            // "shadow" key gets -1 and is skipped.
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once. A repeated key overwrites the earlier
                // value.
                0 -> foreground = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("foreground", "foreground", reader)
                1 -> background = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("background", "background", reader)
                2 -> border = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("border", "border", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key missing from the object leaves its local null and throws here, so all three keys
        // are required.
        var result = Color(
            foreground = foreground ?: throw Util.missingProperty("foreground", "foreground",
                reader),
            background = background ?: throw Util.missingProperty("background", "background",
                reader),
            border = border ?: throw Util.missingProperty("border", "border", reader)
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value: Color?) {
        // Only non-null values are accepted; to write a null, wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("foreground")
        stringAdapter.toJson(writer, value.foreground)
        writer.name("background")
        stringAdapter.toJson(writer, value.background)
        writer.name("border")
        stringAdapter.toJson(writer, value.border)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Color)"
}
