package com.cynenix.scootersharing

import com.cynenix.mapabstraction.markerAnchorBottom
import com.cynenix.mapabstraction.markerSymbol
import com.cynenix.geojson.JsonObjectBuilder

internal object VehiclePointStyle : (JsonObjectBuilder) -> Unit {
    override fun invoke(builder: JsonObjectBuilder) {
        // Must match the vehicle case in MapReadyBitmapProvider; the bottom anchor puts the pin's
        // base on the point.
        builder.markerSymbol("scooter_sharing_vehicle_icon_")
        builder.markerAnchorBottom()
    }
}
