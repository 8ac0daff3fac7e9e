/*
 * Reads and writes BookingRequest as a JSON object with optional paymentProfileId and userPin
 * strings. fromJson records which keys appeared in a bit mask and passes that mask to the Kotlin
 * default-argument constructor, so any key that is absent gets the class default. That constructor
 * is found by reflection once and then reused. toJson always writes both keys, even when their
 * values are null.
 */
package com.cynenix.ondemand.rider.service.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookingRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BookingRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("paymentProfileId", "userPin")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "paymentProfileId")

  @Volatile
  private var constructorRef: Constructor<BookingRequest>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("BookingRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): BookingRequest {
    var paymentProfileId: String? = null
    var userPin: String? = null
    // All bits start set, which means every parameter uses its default, and each key found clears
    // its own bit. With only userPin present the mask ends as 0xfffffffd, so paymentProfileId
    // keeps its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          paymentProfileId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          userPin = nullableStringAdapter.fromJson(reader)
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
    // The reflective lookup runs once and is kept in the volatile field; concurrent first calls
    // may each do the lookup, which only repeats work.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<BookingRequest> = this.constructorRef ?:
        BookingRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
    }
    return localConstructor.newInstance(
        paymentProfileId,
        userPin,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: BookingRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paymentProfileId")
    nullableStringAdapter.toJson(writer, value.paymentProfileId)
    writer.name("userPin")
    nullableStringAdapter.toJson(writer, value.userPin)
    writer.endObject()
  }
}
