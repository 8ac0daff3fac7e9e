/*
 * Converts PaymentProfileUpdateRequest to and from JSON with Moshi, using nullable String and
 * Boolean sub-adapters so either field may be null or missing. fromJson passes both values
 * straight to the constructor without a presence mask, so an absent key and an explicit null
 * produce the same object. Unknown keys are skipped, and toJson writes both keys in fixed order.
 */
package com.cynenix.pay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PaymentProfileUpdateRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaymentProfileUpdateRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("addressId", "discountable")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "addressId")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "discountable")

  public override fun fromJson(reader: JsonReader): PaymentProfileUpdateRequest {
    var addressId: String? = null
    var discountable: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> addressId = this.nullableStringAdapter.fromJson(reader)
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        1 -> discountable = this.nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PaymentProfileUpdateRequest(
        addressId = addressId,
        discountable = discountable
    )
  }

  public override fun toJson(writer: JsonWriter, value: PaymentProfileUpdateRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("addressId")
    this.nullableStringAdapter.toJson(writer, value.addressId)
    writer.name("discountable")
    this.nullableBooleanAdapter.toJson(writer, value.discountable)
    writer.endObject()
  }

  public override fun toString(): String = buildString(
      49) {
      append("GeneratedJsonAdapter(").append("PaymentProfileUpdateRequest").append(')')
    }
}
