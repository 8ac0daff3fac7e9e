/*
 * Converts between JSON objects and BookingTokenResponse, reading and writing only the "token"
 * field through a String adapter taken from the supplied Moshi. Reading walks every name in the
 * object and skips unknown ones with their values. The response is built only after the object
 * closes, so a missing or null token raises an exception rather than producing an object.
 */
package com.cynenix.publictransport.booking.api.v2.parser

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BookingTokenResponseJsonAdapter(moshi: Moshi) : JsonAdapter<BookingTokenResponse>() {
    /**
     * Name table matched by selectName: index 0 is "token", and any unmatched name yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "token")

    override fun fromJson(reader: JsonReader): BookingTokenResponse? {
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If "token" appears twice, the later value replaces the earlier one.
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                else -> {
                    // Do nothing
                }
            }
        }
        reader.endObject()
        return BookingTokenResponse(token ?: throw Util.missingProperty("token", "token", reader))
    }

    override fun toJson(writer: JsonWriter, value: BookingTokenResponse?) {
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BookingTokenResponse)"

}
