/*
 * Reads and writes TripRequest.Place as a JSON object with three optional fields, sharing one
 * string adapter between id and name. fromJson skips unknown names and tracks present fields in a
 * bitmask, then builds the Place through its Kotlin defaults constructor, looked up once by
 * reflection and cached. toJson writes all three names in order.
 */
package com.cynenix.ondemand.rider.service.trips

import com.cynenix.ondemand.rider.service.trips.TripRequest.Place
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TripRequest_PlaceJsonAdapter(moshi: Moshi) : JsonAdapter<Place>() {

  private val options: JsonReader.Options = JsonReader.Options.of("id", "location", "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableLocationAdapter: JsonAdapter<Location?> = moshi.adapter(Location::class.java,
      emptySet(), "location")

  @Volatile
  private var constructorRef: Constructor<Place>? = null

  override fun fromJson(reader: JsonReader): Place {
    var id: String? = null
    var location: Location? = null
    var name: String? = null
    // Bit 0 is id, bit 1 location, bit 2 name; a set bit tells the constructor to use the default
    // null. Example: only name present gives -1 and 0xfffffffb, clearing bit 2 alone.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          location = nullableLocationAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor (once)
    val localConstructor = this.constructorRef ?: Place::class.java.getDeclaredConstructor(
        String::class.java,
        Location::class.java,
        String::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // No field is required here, so an empty JSON object yields a Place with all three fields
    // null.
    return localConstructor.newInstance(
        id,
        location,
        name,
        mask,
        /* DefaultConstructorMarker */ null)
  }

  /**
   * Writing a null Place throws; the message points to nullSafe() for nullable values.
   */
  override fun toJson(writer: JsonWriter, value: Place?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("location")
    nullableLocationAdapter.toJson(writer, value.location)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(TripRequest.Place)"
}
