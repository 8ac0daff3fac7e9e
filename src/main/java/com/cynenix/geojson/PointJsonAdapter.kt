/*
 * Converts Point to and from a JSON object with "coordinates" and "bbox" members through Moshi.
 * fromJson collects values by matched name, then builds the Point through Kotlin's synthetic
 * default-argument constructor, which it looks up by reflection once and caches. toJson writes
 * both members in order.
 */
package com.cynenix.geojson

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PointJsonAdapter constructor(moshi: Moshi) : JsonAdapter<Point>() {
  private val options: JsonReader.Options = JsonReader.Options.of("coordinates", "bbox")
  private val listOfDoubleAdapter: JsonAdapter<List<Double>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType),
          emptySet(), "coordinates")
  private val nullableListOfDoubleAdapter: JsonAdapter<List<Double>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType), emptySet(),
          "bbox")

  @Volatile
  private var constructorRef: Constructor<Point>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Point)"

  override fun fromJson(reader: JsonReader): Point? {
    var coordinates: List<Double>? = null
    var bbox: List<Double>? = null

    // Each set bit tells the synthetic constructor to use that parameter's default; all bits start
    // set, so a missing bbox falls back to null.
    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            coordinates = listOfDoubleAdapter.fromJson(reader)
            if (coordinates == null) {
                // An explicit JSON null is rejected here, while an absent member is caught after
                // the object ends.
                throw Util.unexpectedNull("coordinates", "coordinates", reader)
            }
        }
        1 -> {
          bbox = nullableListOfDoubleAdapter.fromJson(reader)
          // Clears bit 1, which belongs to the second parameter: -1 and 0xfffffffd gives -3, so
          // the bbox read here, even a JSON null, is used as given.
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

    // Cached in a volatile field; two threads racing on first use may each perform the lookup.
    val localConstructor: Constructor<Point> = this.constructorRef ?:
        Point::class.java.getDeclaredConstructor(List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
    if (coordinates == null) {
        throw Util.missingProperty("coordinates", "coordinates", reader)
    }
    // The trailing null fills the constructor-marker parameter.
    return localConstructor.newInstance(
      coordinates,
      bbox,
      _mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: Point?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("coordinates")
    listOfDoubleAdapter.toJson(writer, value.coordinates)
    writer.name("bbox")
    nullableListOfDoubleAdapter.toJson(writer, value.bbox)
    writer.endObject()
  }
}
