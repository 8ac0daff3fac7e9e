/*
 * Reads and writes PaymentProfileCreateRequest JSON with Moshi, handing each field to a nullable
 * sub-adapter taken from the shared Moshi instance. fromJson records in a bitmask which keys
 * appeared. It then builds the object through a reflective constructor that receives the mask, so
 * absent keys can fall back to defaults while keys given as explicit null stay null. That
 * constructor is looked up once and cached for later calls, and toJson always writes both keys in
 * the same order.
 */
package com.cynenix.pay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PaymentProfileCreateRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaymentProfileCreateRequest>() {
  /**
   * Each name's position is the index selectName returns, so this order must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("paymentMethodId",
      "paymentMethod")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "paymentMethodId")

  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "paymentMethod")

  /**
   * The cache is unsynchronised, so concurrent first calls may each run the reflective lookup,
   * which only repeats work.
   */
  @Volatile
  private var constructorRef: Constructor<PaymentProfileCreateRequest>? = null

  public override fun fromJson(reader: JsonReader): PaymentProfileCreateRequest {
    var paymentMethodId: String? = null
    var paymentMethod: Any? = null
    // Each bit still set marks an absent property, so the constructor applies its default.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          paymentMethodId = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          paymentMethod = this.nullableAnyAdapter.fromJson(reader)
          // This clears bit 1. If only this key is present, the mask keeps bit 0 set, so
          // paymentMethodId is treated as absent.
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
    val localConstructor: Constructor<PaymentProfileCreateRequest> = this.constructorRef
        ?: PaymentProfileCreateRequest::class.java.getDeclaredConstructor(String::class.java,
        Any::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        paymentMethodId,
        paymentMethod,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: PaymentProfileCreateRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paymentMethodId")
    this.nullableStringAdapter.toJson(writer, value.paymentMethodId)
    writer.name("paymentMethod")
    this.nullableAnyAdapter.toJson(writer, value.paymentMethod)
    writer.endObject()
  }

  public override fun toString(): String = buildString(
      49) {
      append("GeneratedJsonAdapter(").append("PaymentProfileCreateRequest").append(')')
    }
}
