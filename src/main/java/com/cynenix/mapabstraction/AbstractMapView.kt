package com.cynenix.mapabstraction

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * A normal subclass of [android.widget.FrameLayout] that manages the lifecycle of the
 * underlying map SDK.
 */
abstract class AbstractMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    protected val mapViewLifeCycleOwner = MapViewLifecycleOwner()
    /**
     * Only the on* methods below can move this lifecycle; observers just read it.
     */
    val lifecycle: Lifecycle = mapViewLifeCycleOwner.lifecycle

    /**
     * Must call this method when the ViewGroup is initialized.
     */
    open fun onCreate(savedInstanceState: Bundle?) {
        // Leaves INITIALIZED here, so an override that skips super keeps observers from ever
        // seeing CREATED.
        mapViewLifeCycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    /**
     * Must call this method when the ViewGroup is removed.
     */
    open fun onDestroy() = mapViewLifeCycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)

    /**
     * Must call this method when the ViewGroup is paused.
     */
    open fun onPause() = mapViewLifeCycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)

    /**
     * Must call this method when the ViewGroup is about to be low in memory.
     */
    open fun onLowMemory() {}

    /**
     * Must call this method when the ViewGroup is resumed.
     */
    open fun onResume() = mapViewLifeCycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)

    /**
     * Must call this method when the ViewGroup is about to save its state.
     */
    open fun onSaveInstanceState(outState: Bundle?) {}

    /**
     * Must call this method when the ViewGroup is started.
     */
    open fun onStart() = mapViewLifeCycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_START)

    /**
     * Must call this method when the ViewGroup is stopped.
     */
    open fun onStop() = mapViewLifeCycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_STOP)

    /**
     * Get the object here that can be used to interact with the map after it is initialized.
     */
    abstract fun getMapController(callback: (mapController: MapController) -> Unit)

    /**
     * The registry stays private to this view, so no outside code can push lifecycle events.
     */
    protected class MapViewLifecycleOwner : LifecycleOwner {

        private val registry = LifecycleRegistry(this)

        override fun getLifecycle() = registry

        // The registry moves to the state the event leads to, e.g. ON_PAUSE to STARTED, and
        // notifies observers on the way.
        fun handleLifecycleEvent(event: Lifecycle.Event) = registry.handleLifecycleEvent(event)
    }
}
