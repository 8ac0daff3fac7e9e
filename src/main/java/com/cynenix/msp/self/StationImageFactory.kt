/*
 * Draws station pin bitmaps on demand for image names under the delegate's station prefix and
 * returns null for any other name.
 */
package com.cynenix.msp.self

import androidx.core.graphics.drawable.toBitmap
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.cynenix.theme.map.PinContainer

class StationImageFactory(private val handler: StationDrawableHandler, private val stationDrawable: Drawable): (String) -> Bitmap? {
    override fun invoke(imageName: String): Bitmap? =
            with(handler.delegate) {
                if (!imageName.startsWith(stationImagePrefixName)) return null

                // The image name ends with the number of available vehicles at the station
                val numberOfVehicles = imageName.removePrefix(stationImagePrefixName).toInt()
                // A count of 0 uses stationEmptyColor and a pin showing 0; a count of 5 uses
                // stationColor and shows 5.
                val color = if (numberOfVehicles > 0) handler.stationConfig.stationColor
                            else handler.stationConfig.stationEmptyColor
                val container = PinContainer(application, listOf(PinContainer.Pin(stationDrawable, color, numberOfVehicles)))
                container.toBitmap()
            }
}
