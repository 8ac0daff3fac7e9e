/*
 * Maps a marker icon name to a bitmap held by the delegate, and answers null for any name it does
 * not match.
 */
package com.cynenix.walk

import android.graphics.Bitmap

class MapReadyIconLookup(private val delegate: WalkMapDrawableDelegate): ((String) -> Bitmap?) {

    override fun invoke(icon: String): Bitmap? {
        return when(icon) {
            "walk_banner_marker_icon" -> {
                // Stays null until something assigns walkBannerMap.
                delegate.walkBannerMap
            }
            "walk_end_marker_icon" -> {
                delegate.polyLineMarkerStartDrawable.bitmap
            }
            else -> {
                null
            }
        }
    }
}
