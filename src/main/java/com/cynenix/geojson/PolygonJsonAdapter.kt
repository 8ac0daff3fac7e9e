/*
 * Moshi adapter mapping a Polygon to a JSON object whose "coordinates" holds three nested arrays
 * of numbers and whose optional "bbox" holds one array. Both member adapters are fetched from the
 * Moshi instance when this adapter is built. Each fromJson call then reads members by name, tracks
 * in a bitmask which defaulted parameters were supplied, and passes that mask to the reflected
 * default-argument constructor.
 */
package com.cynenix.geojson

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PolygonJsonAdapter constructor(moshi: Moshi) : JsonAdapter<Polygon>() {
  private val options: JsonReader.Options = JsonReader.Options.of("coordinates", "bbox")
  /**
   * The nesting runs list of rings, ring of positions, position of doubles, matching
   * Polygon.coordinates.
   */
  private val listOfListOfListOfDoubleAdapter: JsonAdapter<List<List<List<Double>>>> = moshi.adapter(
        Types.newParameterizedType(List::class.java,
          Types.newParameterizedType(List::class.java,
            Types.newParameterizedType(List::class.java, Double::class.javaObjectType)
          )
        ),
      emptySet(), "coordinates")
  private val nullableListOfDoubleAdapter: JsonAdapter<List<Double>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType), emptySet(),
          "bbox")

  @Volatile
  private var constructorRef: Constructor<Polygon>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Polygon)"

  override fun fromJson(reader: JsonReader): Polygon? {
    var coordinates: List<List<List<Double>>>? = null
    var bbox: List<Double>? = null

    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for coordinates, 1 for bbox and -1 for any other name, whose value is
      // skipped without failing.
      when (reader.selectName(options)) {
        0 -> {
            coordinates = listOfListOfListOfDoubleAdapter.fromJson(reader)
            if (coordinates == null) {
                throw Util.unexpectedNull("coordinates", "coordinates", reader)
            }
        }
        1 -> {
          bbox = nullableListOfDoubleAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    val localConstructor: Constructor<Polygon> = this.constructorRef ?:
        Polygon::class.java.getDeclaredConstructor(List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
    // Checked after endObject, so a missing coordinates member fails only once the whole object
    // has been consumed.
    if (coordinates == null) {
        throw Util.missingProperty("coordinates", "coordinates", reader)
    }
    return localConstructor.newInstance(
      coordinates,
      bbox,
      _mask0,
      null
    )
  }

  /**
   * Null input throws; callers that want null output wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: Polygon?) {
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
}
