package com.cynenix.search.model

import androidx.annotation.Keep
import java.io.Serializable
import java.util.Locale

/**
 * A position. toString() is the "latitude,longitude" form that the search and transit queries
 * take; locationString() the "longitude,latitude" form of the walk and trip queries.
 */
@Keep
data class Location(
    @JvmField val latitude: Double,
    @JvmField val longitude: Double
) : Serializable {

    override fun toString(): String = "$latitude,$longitude"

    fun locationString(): String = "%f,%f".format(Locale.US, longitude, latitude)
}
