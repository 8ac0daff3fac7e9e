/*
 * Converts a Location to and from a JSON object with latitude and longitude fields;
 * VehicleJsonAdapter builds one directly for a vehicle's position. Reading matches each key
 * against a fixed options table and keeps the last value seen for each field. It checks that both
 * fields were present only after the object closes. Writing always emits both names in the same
 * order.
 */
package com.cynenix.ondemand.rider.service.vehicles

import com.cynenix.ondemand.rider.service.trips.Location
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class LocationJsonAdapter(moshi: Moshi) : JsonAdapter<Location>() {
  /**
   * Positions here are the selectName results in fromJson: latitude gives 0, longitude gives 1,
   * and any other key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("latitude",
      "longitude")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
      emptySet(), "latitude")

  override fun fromJson(reader: JsonReader): Location {
    var latitude: Double? = null
    var longitude: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> latitude = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
            "latitude", reader)
        1 -> longitude = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
            "longitude", reader)
        -1 -> {
          // An unrecognized key is skipped along with its value so the loop stays aligned; for
          // example, {"latitude":52.5,"longitude":13.4,"speed":3} still yields Location(52.5,
          // 13.4).
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Location(
        latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
        longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Location?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("latitude")
    this.doubleAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    this.doubleAdapter.toJson(writer, value.longitude)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(Location)"
  }
}
