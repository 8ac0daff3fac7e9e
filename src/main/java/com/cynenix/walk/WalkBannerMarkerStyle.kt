/*
 * Sets the banner icon name that MapReadyIconLookup turns into a bitmap.
 */
package com.cynenix.walk

import com.cynenix.geojson.JsonObjectBuilder
import com.cynenix.mapabstraction.markerSymbol

object WalkBannerMarkerStyle : (JsonObjectBuilder) -> Unit {

    override fun invoke(builder: JsonObjectBuilder) {
        builder.markerSymbol("walk_banner_marker_icon")
    }
}
