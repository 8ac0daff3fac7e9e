/*
 * Runs once the station drawable is ready: it registers a StationImageFactory under the delegate's
 * factory name, then adds the marker layers. The factory comes first, so station markers can have
 * their images as soon as the layers appear.
 */
package com.cynenix.msp.self

import android.graphics.drawable.Drawable
import com.cynenix.mapabstraction.MapController
import com.cynenix.msp.self.integration.configuration.SelfIntegrationStationConfiguration

class StationDrawableHandler(val stationConfig: SelfIntegrationStationConfiguration,
                             val delegate: MapDrawableDelegate,
                             private val map: MapController,
                             private val markerLayers: MarkerLayerInitializer): (Drawable) -> Unit {
    override fun invoke(stationDrawable: Drawable) {
        map.addImageFactory(delegate.imageFactoryName, StationImageFactory(this, stationDrawable))
        markerLayers.addMarkerLayers()
    }
}
