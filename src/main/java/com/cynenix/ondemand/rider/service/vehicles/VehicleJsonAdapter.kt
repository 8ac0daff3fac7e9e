/*
 * Reads and writes a Vehicle as a JSON object with vehicleId, location and heading keys. Parsing
 * walks the object once and hands the nested location object to LocationJsonAdapter. vehicleId and
 * location must be present and non-null, while heading may be null or absent. Writing emits the
 * three names in a fixed order and reuses the same per-field adapters.
 */
package com.cynenix.ondemand.rider.service.vehicles

import com.cynenix.ondemand.rider.service.trips.Location
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class VehicleJsonAdapter(moshi: Moshi) : JsonAdapter<Vehicle>() {
  private val options: JsonReader.Options = JsonReader.Options.of("vehicleId", "location",
      "heading")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "vehicleId")

  /**
   * This is constructed directly instead of being looked up through moshi, so locations always
   * follow LocationJsonAdapter's rules.
   */
  private val locationAdapter: JsonAdapter<Location> = LocationJsonAdapter(moshi)

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType,
      emptySet(), "heading")

  override fun fromJson(reader: JsonReader): Vehicle {
    var vehicleId: String? = null
    var location: Location? = null
    var heading: Double? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> vehicleId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "vehicleId", "vehicleId", reader)
        1 -> location = this.locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location",
            "location", reader)
        // There is no null check, so both "heading":null and a missing heading key yield heading =
        // null. If a key is repeated, the later value overwrites the earlier one.
        2 -> heading = this.nullableDoubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Vehicle(
        vehicleId = vehicleId ?: throw Util.missingProperty("vehicleId", "vehicleId", reader),
        location = location ?: throw Util.missingProperty("location", "location", reader),
        heading = heading
    )
  }

  override fun toJson(writer: JsonWriter, value: Vehicle?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("vehicleId")
    this.stringAdapter.toJson(writer, value.vehicleId)
    writer.name("location")
    this.locationAdapter.toJson(writer, value.location)
    writer.name("heading")
    // A null heading goes through JsonWriter.nullValue, which also drops the pending name unless
    // the writer serializes nulls.
    this.nullableDoubleAdapter.toJson(writer, value.heading)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(Vehicle)"
  }
}
