package com.cynenix.mapabstraction

/**
 * Function to convert a lat/lng raw double pair into a [LatLng] instance.
 */
internal object DecodePolyLinesFunction : Function2<Double, Double, LatLng> by ::LatLng
