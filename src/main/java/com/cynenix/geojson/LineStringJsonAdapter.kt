/*
 * Converts LineString to and from a JSON object with a coordinates key and an optional bbox key,
 * handing the nested number lists to Moshi adapters built once in the constructor. fromJson
 * collects the two fields in any order and skips unknown keys. It then builds the object through
 * LineString's default-arguments constructor, passing a bit mask that says whether bbox was seen.
 * That constructor is looked up by reflection on first use and cached.
 */
package com.cynenix.geojson

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LineStringJsonAdapter(moshi: Moshi) : JsonAdapter<LineString>() {
  // Cached default-arguments constructor, looked up on first use.
  @Volatile
  private var constructorRef: Constructor<LineString>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("coordinates",
      "bbox")

  private val listOfListOfDoubleAdapter: JsonAdapter<List<List<Double>>> =
      moshi.adapter<List<List<Double>>>(Types.newParameterizedType(List::class.java,
      Types.newParameterizedType(List::class.java, Double::class.javaObjectType)), emptySet(),
      "coordinates")

  private val nullableListOfDoubleAdapter: JsonAdapter<List<Double>?> =
      moshi.adapter<List<Double>?>(Types.newParameterizedType(List::class.java, Double::class.javaObjectType),
      emptySet(), "bbox")

  override fun fromJson(reader: JsonReader): LineString {
    var coordinates: List<List<Double>>? = null
    var bbox: List<Double>? = null
    // All bits set means every defaultable parameter takes its default. Clearing bit 1 with
    // 0xfffffffd below marks bbox as supplied, so an absent bbox key yields the declared default
    // null, while a present one, even an explicit null, is passed through.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> coordinates = listOfListOfDoubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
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
    val constructorRef = this.constructorRef
        ?: LineString::class.java.getDeclaredConstructor(List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    // A missing coordinates key fails here, whereas a key that is present with a JSON null has
    // already failed inside the loop.
    return constructorRef.newInstance(coordinates ?: throw Util.missingProperty("coordinates",
        "coordinates", reader), bbox, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: LineString?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coordinates")
    listOfListOfDoubleAdapter.toJson(writer, value.coordinates)
    writer.name("bbox")
    // A null bbox is written as a JSON null, which Moshi's writer drops along with its name unless
    // serializeNulls is on.
    nullableListOfDoubleAdapter.toJson(writer, value.bbox)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(LineString)"
}
