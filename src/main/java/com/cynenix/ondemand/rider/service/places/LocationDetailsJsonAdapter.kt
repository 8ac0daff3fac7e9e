/*
 * Converts LocationDetails to and from a JSON object, passing the place and the distance to
 * adapters obtained from the Moshi instance. While reading, it records in a bit mask which fields
 * arrived. It then builds the object through Kotlin's default-argument constructor, which it finds
 * once by reflection and caches, so a missing distance takes its declared default.
 */
package com.cynenix.ondemand.rider.service.places

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A [com.squareup.moshi.JsonAdapter] for [LocationDetails] with Moshi code generation.
 */
class LocationDetailsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LocationDetails>() {
  private val options: JsonReader.Options = JsonReader.Options.of("place",
      "maxWalkingDistance")

  private val placeAdapter: JsonAdapter<Place> = moshi.adapter(Place::class.java, emptySet(),
      "place")

  private val nullableFloatAdapter: JsonAdapter<Float?> =
      moshi.adapter(Float::class.javaObjectType, emptySet(), "maxWalkingDistance")

  @Volatile
  private var constructorRef: Constructor<LocationDetails>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"LocationDetails"})"

  override fun fromJson(reader: JsonReader): LocationDetails {
    var place: Place? = null
    var maxWalkingDistance: Float? = null
    // All bits set means every parameter uses its default value; bit 0 stands for place and bit 1
    // for maxWalkingDistance.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here fails at once, while an absent key fails only after the whole object
          // has been read.
          place = placeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("place", "place",
              reader)
        }
        1 -> {
          maxWalkingDistance = nullableFloatAdapter.fromJson(reader)
          // Clearing bit 1 makes the constructor use the parsed value: -1 and 0xfffffffd gives -3.
          // An explicit JSON null also clears the bit and yields null.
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
    // Two threads racing here may each look up the constructor, and both get the same constructor.
    val localConstructor: Constructor<LocationDetails>? = constructorRef
    return if (localConstructor == null) {
      val constructor =
          LocationDetails::class.java.getDeclaredConstructor(Place::class.java,
              Float::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
      constructor.newInstance(place ?: throw Util.missingProperty("place", "place",
          reader), maxWalkingDistance, mask0, null)
    } else {
      localConstructor.newInstance(place ?: throw Util.missingProperty("place", "place",
          reader), maxWalkingDistance, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: LocationDetails?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("place")
    placeAdapter.toJson(writer, value.place)
    writer.name("maxWalkingDistance")
    nullableFloatAdapter.toJson(writer, value.maxWalkingDistance)
    writer.endObject()
  }
}
