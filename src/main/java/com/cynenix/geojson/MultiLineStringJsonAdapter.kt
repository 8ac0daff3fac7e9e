/*
 * Reads and writes MultiLineString as a JSON object with coordinates, a triply nested number list,
 * and an optional bbox, using Moshi adapters created once per instance. fromJson accepts the keys
 * in any order and ignores unknown ones. It then calls MultiLineString's default-arguments
 * constructor, which is found by reflection on first use and kept in a volatile field, with a mask
 * telling it whether to use bbox's default. toJson writes both keys every time.
 */
package com.cynenix.geojson

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MultiLineStringJsonAdapter(moshi: Moshi) : JsonAdapter<MultiLineString>() {
  // Cached default-arguments constructor, looked up on first use.
  @Volatile
  private var constructorRef: Constructor<MultiLineString>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("coordinates",
      "bbox")

  private val listOfListOfListOfDoubleAdapter: JsonAdapter<List<List<List<Double>>>> =
      moshi.adapter<List<List<List<Double>>>>(Types.newParameterizedType(List::class.java,
      Types.newParameterizedType(List::class.java, Types.newParameterizedType(List::class.java,
      Double::class.javaObjectType))), emptySet(), "coordinates")

  private val nullableListOfDoubleAdapter: JsonAdapter<List<Double>?> =
      moshi.adapter<List<Double>?>(Types.newParameterizedType(List::class.java, Double::class.javaObjectType),
      emptySet(), "bbox")

  override fun fromJson(reader: JsonReader): MultiLineString {
    var coordinates: List<List<List<Double>>>? = null
    var bbox: List<Double>? = null
    // Starts with all bits set so bbox defaults to null. Bit 1 is cleared below only when the bbox
    // key appears, and then the read value, possibly null, is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> coordinates =
            listOfListOfListOfDoubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "coordinates", "coordinates", reader)
        1 -> {
          bbox = nullableListOfDoubleAdapter.fromJson(reader)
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
    // Concurrent first calls may each look the constructor up, and any of them stores an
    // equivalent reference.
    val constructorRef = this.constructorRef
        ?: MultiLineString::class.java.getDeclaredConstructor(List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    // Coordinates has no default, so it must be non-null here. A missing key throws
    // missingProperty, and the trailing null fills the constructor's marker parameter.
    return constructorRef.newInstance(coordinates ?: throw Util.missingProperty("coordinates",
        "coordinates", reader), bbox, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: MultiLineString?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coordinates")
    listOfListOfListOfDoubleAdapter.toJson(writer, value.coordinates)
    writer.name("bbox")
    nullableListOfDoubleAdapter.toJson(writer, value.bbox)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(MultiLineString)"
}
