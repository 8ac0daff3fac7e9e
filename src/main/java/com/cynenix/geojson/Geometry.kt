package com.cynenix.geojson

/**
 * A GeoJSON geometry: a [PositionHolder] or a [GeometryCollection].
 */
abstract class Geometry : GeoJson()
