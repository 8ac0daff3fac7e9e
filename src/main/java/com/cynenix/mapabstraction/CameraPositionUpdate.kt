/*
 * Camera move toward a target, zoom, tilt and bearing, any of which may be null. Equality compares
 * all four fields, and hashCode folds them with multiplier 31.
 */
package com.cynenix.mapabstraction

class CameraPositionUpdate(val target: LatLng? = null, val zoom: Float? = null, val tilt: Float? = null, val bearing: Float? = null) : CameraUpdate() {
    override fun toString(): String = "CameraPositionUpdate(target=$target, zoom=$zoom, tilt=$tilt, bearing=$bearing)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CameraPositionUpdate) return false

        if (target != other.target) return false
        if (zoom != other.zoom) return false
        if (tilt != other.tilt) return false
        if (bearing != other.bearing) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field contributes 0, so an update with every field null hashes to 0.
        var result = target?.hashCode() ?: 0
        result = 31 * result + (zoom?.hashCode() ?: 0)
        result = 31 * result + (tilt?.hashCode() ?: 0)
        result = 31 * result + (bearing?.hashCode() ?: 0)
        return result
    }
}
