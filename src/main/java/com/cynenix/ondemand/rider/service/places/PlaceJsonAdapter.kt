/*
 * Converts Place to and from a JSON object with the keys id, name and location. One string adapter
 * serves both id and name, and a Location adapter from the Moshi instance handles the location.
 * Every field is required. The parsed values are held as nullables during the loop and checked
 * only after the object closes, so the order of keys in the input does not matter.
 */
package com.cynenix.ondemand.rider.service.places

import com.cynenix.ondemand.rider.service.trips.Location
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A JSON adapter for [Place] with Moshi code generation.
 */
class PlaceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Place>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
      "location")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val locationAdapter: JsonAdapter<Location> = moshi.adapter(Location::class.java,
      emptySet(), "location")

  override fun toString(): String = "GeneratedJsonAdapter(${"Place"})"

  override fun fromJson(reader: JsonReader): Place {
    var id: String? = null
    var name: String? = null
    var location: Location? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any name not listed there.
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
              reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        2 -> {
          location = locationAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("location", "location", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, input with id and location but no name throws a missing-property error for name
    // here.
    return Place(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        location = location ?: throw Util.missingProperty("location", "location", reader)
    )
  }

  /**
   * Writes all three keys in the fixed order id, name, location, whatever order they were read in.
   */
  override fun toJson(writer: JsonWriter, value: Place?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("location")
    locationAdapter.toJson(writer, value.location)
    writer.endObject()
  }
}
