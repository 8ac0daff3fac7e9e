/*
 * Styles a feature as a marker using the banner image id, which MapReadyBitmapProvider resolves to
 * bannerMap.
 */
package com.cynenix.scootersharing

import com.cynenix.mapabstraction.markerSymbol
import com.cynenix.geojson.JsonObjectBuilder

internal class BannerStyle(private val delegate: TripMapDrawableDelegate) :
    (JsonObjectBuilder) -> Unit {
    override fun invoke(builder: JsonObjectBuilder) {
        builder.markerSymbol(delegate.bannerImageId)
    }
}
