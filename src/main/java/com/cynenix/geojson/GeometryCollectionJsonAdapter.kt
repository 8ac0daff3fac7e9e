package com.cynenix.geojson

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes the members of a GeometryCollection: a required "geometries" list and an
 * optional "bbox". The elements of the list go through the given Moshi's adapter for Geometry, so
 * that Moshi must be able to read a geometry from its "type", as GeoJsonAdapter.Factory does.
 * Defaults are applied through a cached default-argument constructor and a bit mask, in the same
 * way as in FeatureJsonAdapter.
 */
class GeometryCollectionJsonAdapter(moshi: Moshi) : JsonAdapter<GeometryCollection>() {
  /**
   * selectName returns 0 for "geometries" and 1 for "bbox", matching the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("geometries", "bbox")

  private val listOfGeometryAdapter: JsonAdapter<List<Geometry>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Geometry::class.java), emptySet(),
      "geometries")

  private val nullableListOfDoubleAdapter: JsonAdapter<List<Double>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType),
      emptySet(), "bbox")

  @Volatile
  private var constructorRef: Constructor<GeometryCollection>? = null

  override fun toString(): String = "GeneratedJsonAdapter(GeometryCollection)"

  override fun fromJson(reader: JsonReader): GeometryCollection {
    var geometries: List<Geometry>? = null
    var bbox: List<Double>? = null
    // Bit 0 stands for geometries, which has no default, so only bit 1, for bbox, is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null list throws unexpectedNull, while a list that is missing entirely
        // throws missingProperty after the loop.
        0 -> geometries = listOfGeometryAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("geometries", "geometries", reader)
        1 -> {
          bbox = nullableListOfDoubleAdapter.fromJson(reader)
          // For {"geometries":[]} alone the mask stays -1, so bbox takes its declared default;
          // with "bbox" present, even as null, the mask is 0xfffffffd.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown members, such as the "type" member that GeoJsonAdapter reads separately, are
          // skipped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The constructor is found once and reused for every later read.
    val localConstructor: Constructor<GeometryCollection> = this.constructorRef
        ?: GeometryCollection::class.java.getDeclaredConstructor(List::class.java, List::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        geometries ?: throw Util.missingProperty("geometries", "geometries", reader),
        bbox,
        mask0,
        null
    )
  }

  /**
   * A null value throws; to write JSON null, wrap the adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: GeometryCollection?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("geometries")
    listOfGeometryAdapter.toJson(writer, value.geometries)
    writer.name("bbox")
    // A null bbox is left out of the output unless the writer serializes nulls.
    nullableListOfDoubleAdapter.toJson(writer, value.bbox)
    writer.endObject()
  }
}
