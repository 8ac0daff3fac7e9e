/*
 * Sets a marker's scale back to 1.0 when it returns from selected to normal.
 */
package com.cynenix.msp.self

import com.cynenix.geojson.JsonObjectBuilder
import com.cynenix.mapabstraction.markerScale

object DeselectedMarkerStyle: (JsonObjectBuilder) -> Unit {
    override fun invoke(marker: JsonObjectBuilder) = with(marker) {
        markerScale(1.0f)
        Unit
    }
}
