/*
 * Value type that pairs an optional location with a radius, and bases its equality and hashing on
 * both fields.
 */
package com.cynenix.search.map

import com.cynenix.search.model.Location

class MapArea(val location: Location?, val radius: Double) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is MapArea) {
            // compareTo treats NaN as equal to NaN and 0.0 as unlike -0.0, which matches the
            // hashing of radius.hashCode().
            return location == other.location && radius.compareTo(other.radius) == 0
        }
        return false
    }

    override fun hashCode(): Int {
        var result = location?.hashCode() ?: 0
        result = 31 * result + radius.hashCode()
        return result
    }

    override fun toString(): String {
        return "MapArea(location=$location, radius=$radius)"
    }
}
