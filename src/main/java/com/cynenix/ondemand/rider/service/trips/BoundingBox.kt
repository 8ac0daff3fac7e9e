/*
 * Holds west, south, east and north bounds. of() computes the smallest box around a set of
 * locations, and the secondary constructor takes the north-east corner before the south-west one.
 */
package com.cynenix.ondemand.rider.service.trips

data class BoundingBox(val west: Double, val south: Double, val east: Double, val north: Double) {
    constructor(northEast: Location, southWest: Location) : this(
            west = southWest.longitude,
            south = southWest.latitude,
            east = northEast.longitude,
            north = northEast.latitude
    )

    val northWest get() = Location(latitude = north, longitude = west)
    val southEast get() = Location(latitude = south, longitude = east)

    companion object {
        fun of(locations: Iterable<Location>): BoundingBox {
            val latitudes = locations.map(Location::latitude)
            val longitudes = locations.map(Location::longitude)

            // With no locations the result is the whole-world box. Points (lat 1, lng 2) and (lat
            // 3, lng -4) give west -4, south 1, east 2, north 3.
            return BoundingBox(
                    west = longitudes.minOrNull() ?: -180.0,
                    south = latitudes.minOrNull() ?: -90.0,
                    east = longitudes.maxOrNull() ?: 180.0,
                    north = latitudes.maxOrNull() ?: 90.0
            )
        }
    }
}
