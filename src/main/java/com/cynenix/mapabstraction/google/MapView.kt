/*
 * Embeds the Google Maps view in the library's map view and forwards each lifecycle call to it.
 * onCreate starts the asynchronous map load and builds the controller in its callback.
 * getMapController reads that controller from its own getMapAsync callback, so it depends on
 * onCreate having registered its callback first.
 */
package com.cynenix.mapabstraction.google

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout

import androidx.lifecycle.Lifecycle

import com.cynenix.mapabstraction.AbstractMapView
import com.cynenix.mapabstraction.MapController

internal class MapView constructor(
    context: Context,
    attrs: AttributeSet? = null) : AbstractMapView(context, attrs) {

  private val googleMapView = com.google.android.gms.maps.MapView(context)
  private lateinit var controller: MapController

  init {
    addView(googleMapView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
  }

  override fun getMapController(callback: (MapController) -> Unit) {
    googleMapView.getMapAsync {
      // Because controller is lateinit, reading it before onCreate's callback has set it throws.
      callback(controller)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    googleMapView.onCreate(savedInstanceState)
    googleMapView.getMapAsync { map ->
      with(map.uiSettings) {
        isCompassEnabled = false
        isMyLocationButtonEnabled = false
      }
      controller = GoogleMapController(googleMapView, map)
    }
    mapViewLifeCycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
  }

  override fun onDestroy() {
    super.onDestroy()
    googleMapView.onDestroy()
  }

  override fun onLowMemory() {
    googleMapView.onLowMemory()
  }

  override fun onPause() {
    super.onPause()
    googleMapView.onPause()
  }

  override fun onResume() {
    // On resume and start the inner view runs before super, and on pause, stop and destroy it runs
    // after super, so the inner view is active whenever super's handling runs.
    googleMapView.onResume()
    super.onResume()
  }

  override fun onSaveInstanceState(outState: Bundle?) {
    super.onSaveInstanceState(outState)
    googleMapView.onSaveInstanceState(outState)
  }

  override fun onStart() {
    googleMapView.onStart()
    super.onStart()
  }

  override fun onStop() {
    super.onStop()
    googleMapView.onStop()
  }
}
