/*
 * Supplies the map's default bounds and takes app configuration updates that may replace them.
 */
package com.cynenix.mobility.config

import com.cynenix.configuration.Configuration
import com.cynenix.mapabstraction.BoundingBox

interface DefaultLocationProvider {
    fun getDefaultBounds(): BoundingBox
    fun onAppConfigDefaultLocationLoadedOrChanged(configuration: Configuration)
}
