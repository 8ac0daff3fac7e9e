/*
 * Exposes the map's rotate-gesture setting. Construction enables every gesture and then disables
 * tilt; tilt must be disabled second, or the first call would turn it back on.
 */
package com.cynenix.mapabstraction.google

import com.google.android.gms.maps.GoogleMap

class UiSettingsImpl(val googleMap: GoogleMap) :
    com.cynenix.mapabstraction.UiSettings {

  override fun isRotateGesturesEnabled(): Boolean = googleMap.uiSettings.isRotateGesturesEnabled

  override fun setRotateGesturesEnabled(enabled: Boolean) {
    googleMap.uiSettings.isRotateGesturesEnabled = enabled
  }

  init {
    googleMap.uiSettings.setAllGesturesEnabled(true)
    googleMap.uiSettings.isTiltGesturesEnabled = false
  }
}
