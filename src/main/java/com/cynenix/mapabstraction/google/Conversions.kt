/*
 * Converts positions between the Google Maps LatLng and the app's own LatLng, and turns an opacity
 * into a colour alpha, so that 0.5 gives 128.
 */
package com.cynenix.mapabstraction.google

import com.cynenix.mapabstraction.LatLng
import kotlin.math.roundToInt

/**
 * Maps latitude and longitude one to one, with no rounding.
 */
internal fun com.google.android.gms.maps.model.LatLng.fromReal(): LatLng = LatLng(latitude, longitude)

internal fun LatLng.toReal(): com.google.android.gms.maps.model.LatLng =
    com.google.android.gms.maps.model.LatLng(latitude, longitude)

/**
 * Opacity 0..1 as a colour alpha 0..255.
 */
internal fun Float.toIntAlpha(): Int = (coerceIn(0f, 1f) * 255).roundToInt()
