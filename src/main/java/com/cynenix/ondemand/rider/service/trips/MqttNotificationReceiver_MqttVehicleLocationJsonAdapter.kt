/*
 * Converts a vehicle location between a JSON object with latitude and longitude fields and
 * MqttNotificationReceiver.MqttVehicleLocation, using Moshi. Reading walks the object's names,
 * matches each one against a fixed options table and passes both numbers through one shared Double
 * adapter. Writing emits the same two names in a fixed order.
 */
package com.cynenix.ondemand.rider.service.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MqttNotificationReceiver_MqttVehicleLocationJsonAdapter(moshi: Moshi) : JsonAdapter<MqttNotificationReceiver.MqttVehicleLocation>() {
  /**
   * The position of each name is the index selectName returns: 0 for latitude and 1 for longitude,
   * which the when branches in fromJson match on.
   */
  val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude")

  val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "latitude")

  override fun fromJson(reader: JsonReader): MqttNotificationReceiver.MqttVehicleLocation {
    var latitude: Double? = null
    var longitude: Double? = null
    reader.beginObject()
    L@while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for either field throws at once, while a field absent from the object is
        // only caught after the loop, where it throws a missing-property error instead.
        0 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
            "latitude", reader)
        1 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
            "longitude", reader)
      }
    }
    reader.endObject()
    return MqttNotificationReceiver.MqttVehicleLocation(
        latitude = latitude?.toDouble() ?: throw Util.missingProperty("latitude", "latitude",
            reader),
        longitude = longitude?.toDouble() ?: throw Util.missingProperty("longitude", "longitude",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MqttNotificationReceiver.MqttVehicleLocation?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("latitude")
    doubleAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value.longitude)
    writer.endObject()
  }

  override fun toString(): String = buildString(66) {
    append("GeneratedJsonAdapter(")
    append("MqttNotificationReceiver.MqttVehicleLocation")
    append(')')
  }
}
