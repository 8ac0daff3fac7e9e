package com.cynenix.user.favorites.adapter

import com.cynenix.user.models.Location
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * JSON adapter for de/serialization of Location model as a [longitude, latitude] list.
 */
class LocationAdapter {

    /**
     * Index 0 is longitude and index 1 is latitude, the reverse of the database string. Both must
     * parse as doubles.
     */
    @FromJson
    fun fromJson(location: List<String>) = Location(location[1].toDouble(), location[0].toDouble())

    @ToJson
    fun toJson(location: Location) =
        listOf(location.longitude.toString(), location.latitude.toString())

    companion object {
        @JvmField
        val instance = LocationAdapter()
    }
}
