/*
 * Reads and writes LinkResponse as a JSON object whose one "status" key maps to a string. Reading
 * walks the object's names, keeps only "status", and builds the response after endObject, so a
 * failed read never yields a partly filled object.
 */
package com.cynenix.user.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LinkResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LinkResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): LinkResponse {
        var status: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "status" and -1 for any other key; for example,
            // {"x":1,"status":"ok"} skips x and yields status "ok".
            when (reader.selectName(options)) {
                0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A null status at this point means the key never appeared, and that throws rather than
        // using a default.
        return LinkResponse(
                status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: LinkResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(LinkResponse)"
    }
}
