package com.cynenix.user.favorites.converter

import androidx.room.TypeConverter

import com.cynenix.user.models.Location

import java.util.Locale

/**
 * Database converter of Location class to and from a "latitude,longitude" string.
 */
internal class LocationConverter {
    /**
     * Locale.US keeps the decimal separator a dot, so the comma split below stays unambiguous. %s
     * writes each Double in full, so 52.520008 stays "52.520008".
     */
    @TypeConverter
    fun fromLocation(location: Location): String =
        String.format(Locale.US, "%s,%s", location.latitude, location.longitude)

    @TypeConverter
    fun toLocation(locationString: String): Location {
        // Throws if the string has no comma or either part is not a number.
        val split = locationString.split(",")
        return Location(split[0].toDouble(), split[1].toDouble())
    }
}
