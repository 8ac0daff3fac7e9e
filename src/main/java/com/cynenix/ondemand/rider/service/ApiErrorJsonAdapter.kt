/*
 * Reads and writes ApiError as a JSON object with the keys context, message, code and errors.
 * Reading fills local variables key by key in any order and skips unknown keys. It builds the
 * ApiError only after the object closes, so the three string keys must be present and non-null,
 * while errors may be absent or null. Writing emits all four keys in a fixed order.
 */
package com.cynenix.ondemand.rider.service

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ApiErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiError>() {
  /**
   * selectName returns a name's position in this list, and the when branches in fromJson depend on
   * that order; -1 means a name that is not listed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("context", "message", "code",
      "errors")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "context")

  private val nullableListOfErrorAdapter: JsonAdapter<List<ApiError.Error>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiError.Error::class.java), setOf(),
      "errors")

  override fun fromJson(reader: JsonReader): ApiError {
    reader.beginObject()
    var context: String? = null
    var message: String? = null
    var code: String? = null
    var errors: List<ApiError.Error>? = null
    while (reader.hasNext()) {
      // Example: {"context":"a","message":"b","code":"c","x":1} skips x and gives errors = null. A
      // JSON null for code throws unexpectedNull at once, while leaving code out throws
      // missingProperty after the loop.
      when (reader.selectName(options)) {
        0 -> context = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("context", "context",
            reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message",
            reader)
        2 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        3 -> errors = nullableListOfErrorAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiError(
        context = context ?: throw Util.missingProperty("context", "context", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader),
        errors = errors
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiError?) {
     if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
     }
    writer.beginObject()
    writer.name("context")
    stringAdapter.toJson(writer, value.context)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("errors")
    nullableListOfErrorAdapter.toJson(writer, value.errors)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ApiError").append(')') }
}
