package com.cynenix.mapabstraction.location

import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import com.cynenix.mapabstraction.LocationSource

/**
 * Keeps the listeners and the last location. Updates are requested (onActive) while at least one
 * listener is registered and stopped (onInactive) when the last one leaves.
 */
internal abstract class AbstractLocationSource(context: Context) : LocationSource {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private val listeners = mutableListOf<(Location) -> Unit>()

    final override var lastLocation: Location? = null
        private set

    override val isLocationEnabled: Boolean
        get() = LocationManagerCompat.isLocationEnabled(locationManager)

    override fun addListener(listener: (Location) -> Unit) {
        listeners += listener
        if (listeners.size == 1) {
            onActive()
        }
    }

    override fun removeListener(listener: (Location) -> Unit) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            onInactive()
        }
    }

    /**
     * Stores the location and hands it to a copy of the listeners, so a listener may remove
     * itself.
     */
    protected fun dispatch(location: Location) {
        lastLocation = location
        listeners.toList().forEach { it(location) }
    }

    protected open fun onActive() {}

    protected open fun onInactive() {}
}
