package com.cynenix.search.map

import androidx.lifecycle.LifecycleOwner
import com.cynenix.mapabstraction.MapController

interface MapProvider {
    /**
     * Delivers the MapController through a callback instead of returning it.
     */
    fun getMapAsync(onMapLoaded: (MapController) -> Unit)
    /**
     * Nullable, so callers must handle having no view lifecycle owner.
     */
    val viewLifecycleOwner: LifecycleOwner?
}
