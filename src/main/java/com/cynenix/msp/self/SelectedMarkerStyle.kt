/*
 * Enlarges a marker to 1.5 times its scale while it is selected.
 */
package com.cynenix.msp.self

import com.cynenix.geojson.JsonObjectBuilder
import com.cynenix.mapabstraction.markerScale

object SelectedMarkerStyle: (JsonObjectBuilder) -> Unit {
    override fun invoke(marker: JsonObjectBuilder) = with(marker) {
        markerScale(1.5f)
        Unit
    }
}
