/*
 * Reads and writes a JSON object holding one required "extensions" field, and hands the nested
 * value to a Moshi adapter for BraintreeErrorResponseExtensions. fromJson walks the keys and skips
 * unknown ones. It builds the result only after endObject, so a missing key can still be reported.
 * toJson needs a non-null value.
 */
package com.cynenix.pay.braintree

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BraintreeErrorResponseErrorJsonAdapter(moshi: Moshi) : JsonAdapter<BraintreeErrorResponseError>() {
  private val options: JsonReader.Options = JsonReader.Options.of("extensions")

  private val braintreeErrorResponseExtensionsAdapter:
      JsonAdapter<BraintreeErrorResponseExtensions> =
      moshi.adapter(BraintreeErrorResponseExtensions::class.java, emptySet(), "extensions")

  override fun fromJson(reader: JsonReader): BraintreeErrorResponseError {
    var extensions: BraintreeErrorResponseExtensions? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the index of the matched name in options, or -1 without consuming an
      // unknown name. A repeated "extensions" key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> extensions = braintreeErrorResponseExtensionsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("extensions", "extensions", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BraintreeErrorResponseError(
        extensions = extensions ?: throw Util.missingProperty("extensions", "extensions", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: BraintreeErrorResponseError?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("extensions")
    braintreeErrorResponseExtensionsAdapter.toJson(writer, value.extensions)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(BraintreeErrorResponseError)"
}
