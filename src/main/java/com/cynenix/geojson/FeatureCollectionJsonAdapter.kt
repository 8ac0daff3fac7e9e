/*
 * Converts FeatureCollection to and from a JSON object with "features" and "bbox" keys using
 * Moshi. fromJson matches names through the prebuilt options and hands values to the list
 * adapters. It then builds the result through the reflective constructor that takes a defaults
 * mask, caching that constructor after the first lookup. toJson always writes both keys in a fixed
 * order.
 */
package com.cynenix.geojson

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FeatureCollectionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FeatureCollection>() {
  /**
   * selectName returns an index into this list: 0 for features, 1 for bbox, and -1 for any other
   * name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("features", "bbox")

  private val listOfFeatureAdapter: JsonAdapter<List<Feature>> =
    moshi.adapter(Types.newParameterizedType(List::class.java, Feature::class.java), emptySet(), "features")

  private val nullableListOfDoubleAdapter: JsonAdapter<List<Double>?> =
    moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType),
        emptySet(), "bbox")

  @Volatile
  private var constructorRef: Constructor<FeatureCollection>? = null

  override fun toString(): String = "GeneratedJsonAdapter(FeatureCollection)"

  override fun fromJson(reader: JsonReader): FeatureCollection {
    // Starts with every bit set, so the constructor applies defaults for every parameter whose bit
    // is not later cleared.
    var mask0 = -1
    var features: List<Feature>? = null
    var bbox: List<Double>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          features = listOfFeatureAdapter.fromJson(reader)
          // An explicit null features value fails at once; an absent key is caught later by
          // missingProperty.
          if (features == null) {
            throw Util.unexpectedNull("features", "features", reader)
          }
        }
        1 -> {
            bbox = nullableListOfDoubleAdapter.fromJson(reader)
            // Clear bit 1 so the defaults constructor keeps the parsed bbox
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown keys and their values are skipped, so extra members in the object do not break
          // parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // @Volatile makes the cached constructor visible to other threads; first calls that race just
    // repeat the lookup.
    val localConstructor = constructorRef ?:
    FeatureCollection::class.java.getDeclaredConstructor(List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      constructorRef = it
    }
    return localConstructor.newInstance(
        features ?: throw Util.missingProperty("features", "features", reader),
        bbox,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: FeatureCollection?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("features")
    listOfFeatureAdapter.toJson(writer, value.features)
    writer.name("bbox")
    nullableListOfDoubleAdapter.toJson(writer, value.bbox)
    writer.endObject()
  }
}
