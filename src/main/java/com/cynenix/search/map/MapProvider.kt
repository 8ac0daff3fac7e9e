package com.cynenix.search.map

import androidx.lifecycle.LifecycleOwner
import com.cynenix.mapabstraction.MapController

interface MapProvider {
    /**
     * Delivers the MapController through a callback instead of returning it.
     */
    fun getMapAsync(onMapLoaded: (MapController) -> Unit)
    /**
     * The lifecycle of the map's view; a function, so that a Fragment's own getter implements it.
     */
    fun getViewLifecycleOwner(): LifecycleOwner
}
