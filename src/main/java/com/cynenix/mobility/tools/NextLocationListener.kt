/*
 * Delivers one location to the wrapped listener, then unregisters itself from its source and
 * clears that reference.
 */
package com.cynenix.mobility.tools

import android.location.Location
import com.cynenix.mapabstraction.LocationSource

class NextLocationListener(var source: LocationSource?, private val listener: (Location) -> Unit) :
    (Location) -> Unit {
    override fun invoke(location: Location) {
        listener(location)
        source?.removeListener(this)
        source = null
    }
}
