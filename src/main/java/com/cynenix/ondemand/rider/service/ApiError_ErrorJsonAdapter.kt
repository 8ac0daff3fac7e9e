/*
 * Reads and writes ApiError.Error as a JSON object with the keys source and message, both required
 * and non-null. fromJson collects the values in any key order, skips unknown keys and checks for
 * missing ones only after endObject. toJson rejects a null value and writes source before message.
 */
package com.cynenix.ondemand.rider.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ApiError_ErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiError.Error>() {
  /**
   * The positions in this list are the indexes 0 and 1 that fromJson matches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("source", "message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "source")

  override fun fromJson(reader: JsonReader): ApiError.Error {
    reader.beginObject()
    var source: String? = null
    var message: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with a JSON null fails at once, while a key that is left out fails
        // later with missingProperty; for example, {"source":"name"} alone throws for message.
        0 -> source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source",
            reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiError.Error(
        source = source ?: throw Util.missingProperty("source", "source", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiError.Error?) {
     if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
     }
    writer.beginObject()
    writer.name("source")
    stringAdapter.toJson(writer, value.source)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ApiError.Error").append(')') }
}
