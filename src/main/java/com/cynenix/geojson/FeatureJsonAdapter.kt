/*
 * Reads and writes a GeoJSON Feature object whose members are geometry, id, properties and bbox.
 * Each member goes through its own adapter taken from the given Moshi. fromJson records in a bit
 * mask which of the three optional members were present, so that Kotlin's default-argument
 * constructor fills in declared defaults for the absent ones. That constructor is looked up by
 * reflection once and then cached. The object written here holds no "type" member.
 */
package com.cynenix.geojson

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FeatureJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Feature>() {
  /**
   * The order of these names is the index that selectName returns, and the when branches below
   * depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("geometry", "id", "properties",
      "bbox")

  private val geometryAdapter: JsonAdapter<Geometry> = moshi.adapter(Geometry::class.java,
      emptySet(), "geometry")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableJsonObjectAdapter: JsonAdapter<JsonObject?> =
      moshi.adapter(JsonObject::class.java, emptySet(), "properties")

  private val nullableListOfDoubleAdapter: JsonAdapter<List<Double>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType),
      emptySet(), "bbox")

  @Volatile
  private var constructorRef: Constructor<Feature>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Feature)"

  override fun fromJson(reader: JsonReader): Feature {
    var geometry: Geometry? = null
    var id: String? = null
    var properties: JsonObject? = null
    var bbox: List<Double>? = null
    // All bits start set, meaning "use the default"; each optional member that is read clears its
    // own bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // geometry is required: an explicit JSON null throws here, and a missing member throws
        // after the loop.
        0 -> geometry = geometryAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("geometry", "geometry", reader)
        1 -> {
          id = nullableStringAdapter.fromJson(reader)
          // Clears bit 1 (0x2); the bit is cleared even for an explicit null, so "id": null yields
          // null instead of the default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          properties = nullableJsonObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          bbox = nullableListOfDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Two threads may both run the lookup; both get the same constructor, so the @Volatile cache
    // stays consistent.
    val localConstructor: Constructor<Feature> = this.constructorRef
        ?: Feature::class.java.getDeclaredConstructor(Geometry::class.java, String::class.java,
        JsonObject::class.java, List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // For {"geometry":{…},"bbox":[0,0,1,1]} the mask is -1 & 0xfffffff7 = 0xfffffff7, so id and
    // properties take their defaults and bbox is the list that was read.
    return localConstructor.newInstance(
        geometry ?: throw Util.missingProperty("geometry", "geometry", reader),
        id,
        properties,
        bbox,
        mask0,
        null
    )
  }

  /**
   * A null value throws instead of writing JSON null; callers wrap the adapter with nullSafe() to
   * allow null.
   */
  override fun toJson(writer: JsonWriter, value: Feature?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("geometry")
    geometryAdapter.toJson(writer, value.geometry)
    writer.name("id")
    // Under Moshi's default of not serializing nulls, a null id, properties or bbox leaves its key
    // out of the output.
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("properties")
    nullableJsonObjectAdapter.toJson(writer, value.properties)
    writer.name("bbox")
    nullableListOfDoubleAdapter.toJson(writer, value.bbox)
    writer.endObject()
  }
}
