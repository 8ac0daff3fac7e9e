/*
 * Reads and writes a Location as a two-element JSON array with longitude first, and maps JSON null
 * to null both ways.
 */
package com.cynenix.ondemand.rider.service.trips.adapter

import com.cynenix.ondemand.rider.service.trips.Location
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

object LocationAdapter : JsonAdapter<Location>() {

  @FromJson override fun fromJson(reader: JsonReader): Location? = when {
    reader.peek() != JsonReader.Token.NULL -> {
      // Encoded as [longitude, latitude]
      reader.beginArray()
      val lng = reader.nextDouble()
      val lat = reader.nextDouble()
      reader.endArray()
      // The constructor takes latitude first, so the pair is swapped here: [13.4, 52.5] becomes
      // latitude 52.5, longitude 13.4.
      Location(lat, lng)
    }
    else -> reader.nextNull()
  }

  @ToJson
  override fun toJson(writer: JsonWriter, value: Location?) {
    if (value == null) {
      writer.nullValue()
    } else {
      writer.beginArray()
      writer.value(value.longitude)
      writer.value(value.latitude)
      writer.endArray()
    }
  }
}
