/*
 * Converts BraintreeErrorResponse to and from a JSON object whose only known key, "errors", holds
 * a list of BraintreeErrorResponseError items decoded by a Moshi list adapter. Unlike the other
 * adapters in this package, this one treats its field as optional.
 */
package com.cynenix.pay.braintree

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BraintreeErrorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<BraintreeErrorResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("errors")

  private val nullableListOfBraintreeErrorResponseErrorAdapter:
      JsonAdapter<List<BraintreeErrorResponseError>?> = moshi.adapter(Types.newParameterizedType(
      List::class.java, BraintreeErrorResponseError::class.java), emptySet(), "errors")

  override fun fromJson(reader: JsonReader): BraintreeErrorResponse {
    var errors: List<BraintreeErrorResponseError>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A missing key and an explicit JSON null both leave errors as null, and no presence check
        // follows.
        0 -> errors = nullableListOfBraintreeErrorResponseErrorAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BraintreeErrorResponse(
        errors = errors
    )
  }

  override fun toJson(writer: JsonWriter, value: BraintreeErrorResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errors")
    // A null list is written as JSON null, and whether the "errors" name is kept depends on the
    // writer's serializeNulls setting.
    nullableListOfBraintreeErrorResponseErrorAdapter.toJson(writer, value.errors)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(BraintreeErrorResponse)"
}
