/*
 * Reads and writes PaymentProfileApiResponse JSON, handing the nested paymentMethod value to an
 * adapter obtained from the given Moshi instance. fromJson walks the object key by key, skips
 * unknown keys, and throws if paymentMethod never appears or is JSON null. toJson throws on a null
 * value and otherwise writes a one-key object.
 */
package com.cynenix.pay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PaymentProfileApiResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaymentProfileApiResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("paymentMethod")

  private val paymentMethodApiResponseAdapter: JsonAdapter<PaymentMethodApiResponse> =
      moshi.adapter(PaymentMethodApiResponse::class.java, emptySet(), "paymentMethod")

  override fun fromJson(reader: JsonReader): PaymentProfileApiResponse {
    var paymentMethod: PaymentMethodApiResponse? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for "paymentMethod", its index in options, and -1 for any other name.
      when (reader.selectName(options)) {
        0 -> {
          // If the key repeats, each match overwrites the variable, so the last value wins.
          paymentMethod = paymentMethodApiResponseAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("paymentMethod", "paymentMethod", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PaymentProfileApiResponse(
        paymentMethod = paymentMethod ?: throw Util.missingProperty("paymentMethod",
            "paymentMethod", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PaymentProfileApiResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paymentMethod")
    paymentMethodApiResponseAdapter.toJson(writer, value.paymentMethod)
    writer.endObject()
  }

  override fun toString(): String =
      buildString(41) { append("GeneratedJsonAdapter(").append("PaymentProfileApiResponse").append(')') }
}
