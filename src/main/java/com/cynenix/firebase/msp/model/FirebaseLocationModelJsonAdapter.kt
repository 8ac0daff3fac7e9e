/*
 * Reads and writes FirebaseLocationModel as a JSON object with latitude and longitude keys, both
 * handled by one nullable Double adapter. Reading builds the model through its default-argument
 * constructor, which is found once by reflection.
 */
package com.cynenix.firebase.msp.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class FirebaseLocationModelJsonAdapter(moshi: Moshi) : JsonAdapter<FirebaseLocationModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, setOf(), "latitude")

  @Volatile
  private var constructorRef: Constructor<FirebaseLocationModel>? = null

  override fun toString(): String = "GeneratedJsonAdapter(FirebaseLocationModel)"

  override fun fromJson(reader: JsonReader): FirebaseLocationModel {
    var latitude: Double? = null
    var longitude: Double? = null
    // A set bit means that parameter takes its default. Reading a key clears its bit (latitude bit
    // 0, longitude bit 1), so with only latitude present the mask is -2 and longitude defaults to
    // 0.0; an explicit JSON null still clears the bit and yields null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          latitude = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          longitude = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped together with their values, so extra fields never fail the
          // parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Concurrent first calls may each do the lookup; the volatile field keeps whichever was
    // written last.
    val localConstructor: Constructor<FirebaseLocationModel> = this.constructorRef ?:
        FirebaseLocationModel::class.java.getDeclaredConstructor(Double::class.javaObjectType,
        Double::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    return localConstructor.newInstance(
        latitude,
        longitude,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: FirebaseLocationModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("latitude")
    nullableDoubleAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    nullableDoubleAdapter.toJson(writer, value.longitude)
    writer.endObject()
  }
}
