/*
 * Converts Braintree to and from a JSON object with one required string key, paymentMethodNonce.
 * fromJson skips unknown keys and rejects an explicit null at once. It reports a missing key only
 * after the whole object has been read. toJson writes the single field through the shared string
 * adapter.
 */
package com.cynenix.pay.braintree

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BraintreeJsonAdapter(moshi: Moshi) : JsonAdapter<Braintree>() {
  private val options: JsonReader.Options = JsonReader.Options.of("paymentMethodNonce")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "paymentMethodNonce")

  override fun fromJson(reader: JsonReader): Braintree {
    var paymentMethodNonce: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> paymentMethodNonce = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("paymentMethodNonce", "paymentMethodNonce", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Braintree(
        paymentMethodNonce = paymentMethodNonce ?: throw
            Util.missingProperty("paymentMethodNonce", "paymentMethodNonce", reader)
    )
  }

  /**
   * Throws for a null value instead of writing JSON null. Wrapping the adapter with nullSafe()
   * handles null before this method is reached.
   */
  override fun toJson(writer: JsonWriter, value: Braintree?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paymentMethodNonce")
    stringAdapter.toJson(writer, value.paymentMethodNonce)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Braintree)"
}
