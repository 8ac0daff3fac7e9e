/*
 * Converts between BraintreePaymentMethodRequest and a JSON object with one required member,
 * "braintree", which is read and written through a Braintree adapter taken from the Moshi
 * instance. Reading ignores other members and throws when "braintree" is missing or null, and
 * writing throws on a null request.
 */
package com.cynenix.pay.braintree

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BraintreePaymentMethodRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BraintreePaymentMethodRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("braintree")

  private val braintreeAdapter: JsonAdapter<Braintree> =
      moshi.adapter(Braintree::class.java, emptySet(), "braintree")

  override fun fromJson(reader: JsonReader): BraintreePaymentMethodRequest {
    var braintree: Braintree? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for "braintree", the only name in options, and -1 for any other name; a
      // repeated "braintree" member overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> braintree = braintreeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("braintree",
            "braintree", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-member check runs only after the whole object is read, because "braintree" may
    // appear anywhere in it.
    return BraintreePaymentMethodRequest(
        braintree = braintree ?: throw Util.missingProperty("braintree", "braintree", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: BraintreePaymentMethodRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("braintree")
    braintreeAdapter.toJson(writer, value.braintree)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(${"BraintreePaymentMethodRequest"})"
}
