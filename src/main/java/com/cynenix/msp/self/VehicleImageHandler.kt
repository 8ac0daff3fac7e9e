/*
 * Used when no station icon follows: it registers the vehicle bitmap under the delegate's vehicle
 * image name, then adds the marker layers, so markers appear only after their image exists.
 */
package com.cynenix.msp.self

import android.graphics.Bitmap
import com.cynenix.mapabstraction.MapController

class VehicleImageHandler(private val delegate: MapDrawableDelegate,
                          private val map: MapController,
                          private val markerLayers: MarkerLayerInitializer): (Bitmap) -> Unit {
    override fun invoke(vehicleImage: Bitmap) {
        map.addImage(delegate.vehicleImageName, vehicleImage)
        markerLayers.addMarkerLayers()
    }
}
