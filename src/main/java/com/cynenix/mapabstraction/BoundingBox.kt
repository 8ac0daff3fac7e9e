/*
 * Holds a rectangle of latitude and longitude limits, derives its center and northeast corner, and
 * builds the smallest box around a set of points. Equality compares each edge with
 * Double.compareTo, and hashCode combines the same four edges.
 */
package com.cynenix.mapabstraction

class BoundingBox(
    val west: Double,
    val south: Double,
    val east: Double,
    val north: Double
) {

    /**
     * Averages each pair of edges; for example west 10, east 20, south 0, north 40 gives
     * LatLng(20, 15).
     */
    val center: LatLng
        get() = LatLng((north + south) / 2, (east + west) / 2)

    /**
     * Returns the northeast corner of this bounding box.
     */
    val northEast: LatLng
        get() = LatLng(north, east)

    override fun toString(): String = "BoundingBox(west=$west, south=$south, east=$east, north=$north)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BoundingBox) return false
        // compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Double.hashCode.
        if (west.compareTo(other.west) != 0) return false
        if (south.compareTo(other.south) != 0) return false
        if (east.compareTo(other.east) != 0) return false
        if (north.compareTo(other.north) != 0) return false
        return true
    }

    override fun hashCode(): Int {
        var result = west.hashCode()
        result = 31 * result + south.hashCode()
        result = 31 * result + east.hashCode()
        result = 31 * result + north.hashCode()
        return result
    }

    companion object {
        fun of(latLngCollection: Iterable<LatLng>): BoundingBox {
            val lats = latLngCollection.map { it.latitude }
            val lngs = latLngCollection.map { it.longitude }

            // An empty collection falls back to the whole world
            val north = lats.maxOrNull() ?: 90.0
            val south = lats.minOrNull() ?: -90.0
            val east = lngs.maxOrNull() ?: 180.0
            val west = lngs.minOrNull() ?: -180.0
            return BoundingBox(
                west = west,
                south = south,
                east = east,
                north = north
            )
        }
    }
}
