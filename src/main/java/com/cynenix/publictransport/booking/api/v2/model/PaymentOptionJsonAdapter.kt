/*
 * Reads and writes PaymentOption as a JSON object with the keys paymentProfileId and paymentToken,
 * both nullable strings handled by one shared adapter. fromJson records in a bit mask which keys
 * were present. It then builds the object through the Kotlin default-argument constructor, which
 * is found by reflection once and cached.
 */
package com.cynenix.publictransport.booking.api.v2.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentOptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaymentOption>() {
  private val options: JsonReader.Options = JsonReader.Options.of("paymentProfileId",
      "paymentToken")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "paymentProfileId")

  @Volatile
  private var constructorRef: Constructor<PaymentOption>? = null

  override fun toString(): String = "GeneratedJsonAdapter(PaymentOption)"

  override fun fromJson(reader: JsonReader): PaymentOption {
    var paymentProfileId: String? = null
    var paymentToken: String? = null
    // Starts with every bit set, meaning every parameter takes its default; clearing bit 0 or bit
    // 1 marks that field as read from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // paymentProfileId
          paymentProfileId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // paymentToken
          paymentToken = nullableStringAdapter.fromJson(reader)
          // For example, if only paymentToken is present the mask ends as 0xfffffffd, bit 0 stays
          // set, and paymentProfileId falls back to its default null.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The lookup is not synchronized, so two threads may both reflect, but each stores an
    // equivalent constructor.
    val localConstructor = constructorRef ?:
        PaymentOption::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      constructorRef = it
    }
    // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER parameter of the synthetic
    // constructor.
    return localConstructor.newInstance(
        paymentProfileId,
        paymentToken,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: PaymentOption?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paymentProfileId")
    nullableStringAdapter.toJson(writer, value_.paymentProfileId)
    writer.name("paymentToken")
    nullableStringAdapter.toJson(writer, value_.paymentToken)
    writer.endObject()
  }
}
