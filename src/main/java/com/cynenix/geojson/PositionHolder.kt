package com.cynenix.geojson

/**
 * An abstract base class for all GeoJSON geometry objects that can be described by position.
 *
 * @param T the type of the positions of this object.
 */
sealed class PositionHolder<T> : Geometry()
