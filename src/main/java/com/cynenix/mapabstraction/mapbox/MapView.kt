/*
 * Hosts a Mapbox map view inside the abstract map container and adapts it to the shared map
 * interfaces. Construction sets up the Mapbox singleton with a key from resources, turns telemetry
 * off and adds a texture-mode map view that fills the frame. onCreate configures the UI and loads
 * the style, and it builds the controller once that style is ready. getMapController passes the
 * controller to callers only after both the map and its style exist. The other lifecycle methods
 * forward each event to the Mapbox view, which needs them to manage rendering and resources.
 */
package com.cynenix.mapabstraction.mapbox

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.maps.MapboxMapOptions
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.maps.MapView as MapboxMapView
import com.mapbox.mapboxsdk.plugins.localization.LocalizationPlugin
import com.mapbox.mapboxsdk.plugins.localization.MapLocale
import com.cynenix.mapabstraction.AbstractMapView
import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.R
import timber.log.Timber
import java.util.Locale

class MapView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : AbstractMapView(context, attrs) {
  private lateinit var mapboxMapView: MapboxMapView
  private lateinit var controller: MapboxMapController

  init {
    // Must run before the Mapbox view is built below, because the SDK needs its instance set up
    // with an access token first.
    Mapbox.getInstance(context, context.getString(R.string.map_mapbox_key))
    Mapbox.getTelemetry()?.setUserTelemetryRequestState(false)

    val mapboxMapOptions = MapboxMapOptions.createFromAttributes(context).apply {
      // Texture mode makes the map render into a TextureView instead of a SurfaceView.
      textureMode(true)
    }

    mapboxMapView = MapboxMapView(context, mapboxMapOptions)
    mapboxMapView.addOnDidFailLoadingMapListener(object : MapboxMapView.OnDidFailLoadingMapListener {
      override fun onDidFailLoadingMap(errorMessage: String) {
        Timber.e("Could not load map: $errorMessage")
      }
    })

    addView(
      mapboxMapView, FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT,
      FrameLayout.LayoutParams.MATCH_PARENT
    )
    )
  }

  /**
   * Waits first for the map and then for its style, so the caller gets the controller only after
   * both exist. It reads the controller field that onCreate's style callback assigns.
   */
  override fun getMapController(callback: (MapController) -> Unit) {
    mapboxMapView.getMapAsync { map ->
      // Invoked right away if the style is fully loaded, otherwise once it is
      map.getStyle {
        callback.invoke(controller)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    mapboxMapView.onCreate(savedInstanceState)
    mapboxMapView.getMapAsync { map ->
      map.uiSettings.setCompassEnabled(false)
      map.uiSettings.setAttributionEnabled(false)
      map.uiSettings.setAttributionTintColor(Color.WHITE)

      // Create map style builder and set the style
      val mapStyleBuilder = Style.Builder()
          .fromUrl(context.getString(R.string.mapbox_style_url))

      // Notify once the style is loaded
      map.setStyle(mapStyleBuilder) { style ->
        // Localize the map with the device's language to have all the names in that language
        val plugin = LocalizationPlugin(mapboxMapView, map, style)

        // If the plugin throws a NullPointerException here, the error is logged and English labels
        // are used instead. If no English map locale is found, the language stays as it is.
        try {
          plugin.matchMapLanguageWithDeviceDefault()
        } catch (exception: NullPointerException) {
          Timber.w(exception, "Could not match Mapbox language with device default")

          // Fallback to English
          MapLocale.getMapLocale(Locale.ENGLISH, false)?.let {
            plugin.setMapLanguage(it)
          }
        }

        // Set the controller
        controller = MapboxMapController(map, mapboxMapView, style, lifecycle)
      }
    }
    // Marks this view's lifecycle owner as created right after forwarding onCreate, without
    // waiting for the asynchronous map setup above.
    mapViewLifeCycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
  }

  override fun onDestroy() {
    super.onDestroy()
    mapboxMapView.onDestroy()
  }

  override fun onLowMemory() {
    mapboxMapView.onLowMemory()
  }

  override fun onPause() {
    super.onPause()
    mapboxMapView.onPause()
  }

  override fun onResume() {
    mapboxMapView.onResume()
    super.onResume()
  }

  override fun onSaveInstanceState(outState: Bundle?) {
    super.onSaveInstanceState(outState)
    // The Mapbox view is told to save state only when a bundle is present, because its method
    // takes a non-null bundle.
    outState?.let(mapboxMapView::onSaveInstanceState)
  }

  override fun onStart() {
    mapboxMapView.onStart()
    super.onStart()
  }

  override fun onStop() {
    super.onStop()
    mapboxMapView.onStop()
  }
}
