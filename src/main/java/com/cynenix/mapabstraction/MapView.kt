/*
 * Picks a concrete map view at construction (Mapbox if its class and native library are present,
 * otherwise Google Maps if its class is present) and adds it as a full-size child. Every
 * map-controller request and lifecycle callback is then forwarded to that child. The delegate is
 * chosen once and never changes. Construction throws IllegalStateException when neither SDK is
 * found.
 */
package com.cynenix.mapabstraction

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle

class MapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbstractMapView(context, attrs) {
    /**
     * Assigned exactly once in init, and every override below forwards to it.
     */
    val delegate: AbstractMapView

    init {
        // Mapbox takes precedence; Google Maps is only probed when Mapbox is absent
        delegate = when {
            containsMapbox() -> com.cynenix.mapabstraction.mapbox.MapView(context, attrs)
            containsGoogleMaps() -> com.cynenix.mapabstraction.google.MapView(context, attrs)
            else -> error("Either Mapbox or Google Maps is included.")
        }.apply {
            // The label is needed because inside apply, this is the delegate; MATCH_PARENT makes
            // the delegate fill this view.
            this@MapView.addView(
                this,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    override fun getMapController(callback: (MapController) -> Unit) {
        delegate.getMapController(callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        delegate.onCreate(savedInstanceState)
        // Marks this view's own lifecycle owner as created after the delegate, in place of a super
        // call.
        mapViewLifeCycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onStart() {
        // On the way up the delegate runs before super; in pause, stop and destroy super runs
        // first, so the delegate is torn down last.
        delegate.onStart()
        super.onStart()
    }

    override fun onResume() {
        delegate.onResume()
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        delegate.onPause()
    }

    override fun onStop() {
        super.onStop()
        delegate.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate.onDestroy()
    }

    override fun onLowMemory() {
        delegate.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        delegate.onSaveInstanceState(outState)
    }

    companion object {
        private fun containsMapbox(): Boolean =
            try {
                // A missing class means that SDK is absent. Its renderer is native code: where that
                // library can't load (a JVM host), Mapbox can't draw and Google Maps is used.
                Class.forName("com.mapbox.mapboxsdk.maps.MapView")
                System.loadLibrary("mapbox-gl")
                true
            } catch (_: ClassNotFoundException) {
                false
            } catch (_: UnsatisfiedLinkError) {
                false
            }

        private fun containsGoogleMaps(): Boolean =
            try {
                // Only the class is checked here; no native library is loaded for Google Maps.
                Class.forName("com.google.android.gms.maps.MapView")
                true
            } catch (_: ClassNotFoundException) {
                false
            }
    }
}
