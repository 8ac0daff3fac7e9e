/*
 * Reads and writes a Location as a two-element JSON array in longitude, latitude order. It maps a
 * JSON null to a null Location and writes nothing for a null Location.
 */
package com.cynenix.ondemand.rider.service.places.adapter

import com.cynenix.ondemand.rider.service.trips.Location
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

object LocationAdapter : JsonAdapter<Location>() {
    override fun fromJson(reader: JsonReader): Location? {
        return if (reader.peek() == JsonReader.Token.NULL) {
            null
        } else {
            reader.beginArray()
            // Longitude comes first, so [10.5, 52.3] yields latitude 52.3 and longitude 10.5.
            val lng = reader.nextDouble()
            val lat = reader.nextDouble()
            reader.endArray()
            Location(latitude = lat, longitude = lng)
        }
    }

    override fun toJson(writer: JsonWriter, location: Location?) {
        location?.let {
            writer.beginArray()
            writer.value(it.longitude)
            writer.value(it.latitude)
            writer.endArray()
        }
    }
}
