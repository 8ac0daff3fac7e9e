/*
 * Reads and writes Geometry as a JSON object with type and value strings. fromJson rejects a JSON
 * null for either key and throws if the value key is missing. A missing type key leaves its mask
 * bit set, so the default-argument constructor supplies "POLYLINE". The reflected constructor is
 * cached after the first read.
 */
package com.cynenix.ondemand.rider.service.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class GeometryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Geometry>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "type")

  @Volatile
  private var constructorRef: Constructor<Geometry>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("Geometry").append(')')
  }

  override fun fromJson(reader: JsonReader): Geometry {
    var type: String? = null
    var value_: String? = null
    // Only bit 0 is used, because type is the one parameter with a default. An object holding only
    // value keeps the mask at -1 and gets type "POLYLINE".
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // Reading value clears no mask bit, because value has no default and must be present.
        1 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<Geometry> = this.constructorRef ?:
        Geometry::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
    }
    return localConstructor.newInstance(
        type,
        value_ ?: throw Util.missingProperty("value_", "value", reader),
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Geometry?) {
    // Null input is rejected here; callers that need to write nulls wrap the adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
