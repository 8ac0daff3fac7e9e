/*
 * Maps image names requested by the map to the delegate's bitmaps: the edge marker, banner and
 * vehicle names used by the style classes; other names, or bitmaps not yet set, give null.
 */
package com.cynenix.scootersharing

import android.graphics.Bitmap

internal class MapReadyBitmapProvider(private val delegate: TripMapDrawableDelegate) : (String) -> Bitmap? {
    override fun invoke(name: String): Bitmap? {
        return when (name) {
            delegate.polylineEdgeImageId -> {
                delegate.polyLineMarkerStartDrawable.bitmap
            }
            delegate.bannerImageId -> {
                return delegate.bannerMap
            }
            "scooter_sharing_vehicle_icon_" -> {
                return delegate.vehiclePin
            }
            else -> {
                null
            }
        }
    }


}
