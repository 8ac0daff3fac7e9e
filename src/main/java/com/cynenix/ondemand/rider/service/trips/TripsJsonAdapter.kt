/*
 * Converts Trips to and from a JSON object whose only recognised key is "trips", handing the array
 * to a Moshi List<Trip> adapter. Reading skips unknown keys and fails on a null or absent "trips";
 * writing rejects a null Trips.
 */
package com.cynenix.ondemand.rider.service.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TripsJsonAdapter(moshi: Moshi) : JsonAdapter<Trips>() {
  /**
   * selectName returns 0 for "trips" and -1 for any other key.
   */
  private val options = JsonReader.Options.of("trips")
  private val listOfTripAdapter = moshi.adapter<List<Trip>>(
      Types.newParameterizedType(List::class.java, Trip::class.java), emptySet(), "trips")

  override fun fromJson(reader: JsonReader): Trips {
    var trips: List<Trip>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // If "trips" appears twice, the last value wins.
        0 -> trips = listOfTripAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trips", "trips", reader)
      }
    }
    reader.endObject()
    // An absent key is only detected after the whole object has been consumed.
    return Trips(trips ?: throw Util.missingProperty("trips", "trips", reader))
  }

  override fun toJson(writer: JsonWriter, value: Trips?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("trips")
    listOfTripAdapter.toJson(writer, value.trips)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(Trips)"
  }
}
