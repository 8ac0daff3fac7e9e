package com.cynenix.mapabstraction

/**
 * Where the camera looks: target, zoom level, tilt and bearing in degrees.
 */
data class CameraPosition(val target: LatLng, val zoom: Float, val tilt: Float, val bearing: Float)
