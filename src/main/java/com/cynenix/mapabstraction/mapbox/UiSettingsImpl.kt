/*
 * Wraps the live Mapbox UI settings. Construction turns on scroll, rotate, zoom, double-tap and
 * quick-zoom gestures, and it leaves tilt off because the last assignment disables it. Afterwards
 * only the rotate flag is read and written, directly on Mapbox's settings.
 */
package com.cynenix.mapabstraction.mapbox

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.cynenix.mapabstraction.UiSettings

class UiSettingsImpl(private val mapboxMap: MapboxMap) : UiSettings {
  init {
    mapboxMap.uiSettings.also {
      it.isScrollGesturesEnabled = true
      it.isRotateGesturesEnabled = true
      it.isTiltGesturesEnabled = true
      it.isZoomGesturesEnabled = true
      it.isDoubleTapGesturesEnabled = true
      it.isQuickZoomGesturesEnabled = true
      //disable tilt explicitly
      it.isTiltGesturesEnabled = false
    }
  }

  override fun isRotateGesturesEnabled(): Boolean = mapboxMap.uiSettings.isRotateGesturesEnabled

  override fun setRotateGesturesEnabled(enabled: Boolean){
    mapboxMap.uiSettings.isRotateGesturesEnabled = enabled
  }

}
