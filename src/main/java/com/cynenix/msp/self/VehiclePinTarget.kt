/*
 * Picasso target for a vehicle icon loaded from a URL. On load it wraps the bitmap in a single pin
 * coloured with the vehicle's available colour and hands the rendered bitmap to the listener. On
 * failure or placeholder it does nothing, so the listener never runs.
 */
package com.cynenix.msp.self

import androidx.core.graphics.drawable.toBitmap
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.cynenix.msp.self.integration.configuration.SelfIntegrationVehicleConfiguration
import com.cynenix.theme.map.PinContainer
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class VehiclePinTarget(private val delegate: MapDrawableDelegate,
                            private val config: SelfIntegrationVehicleConfiguration,
                            private val listener: (Bitmap) -> Unit): Target {
    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom) {
        val drawable = BitmapDrawable(delegate.application.resources, bitmap)
        // This is the same pin mapReady builds when the vehicle icon comes from a drawable
        // resource.
        val container = PinContainer(delegate.application, listOf(PinContainer.Pin(drawable, config.vehicleAvailableColor)))
        listener(container.toBitmap())
    }

    override fun onBitmapFailed(errorDrawable: Drawable?) {
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
    }
}
