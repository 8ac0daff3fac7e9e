/*
 * Picasso target for the station icon: it wraps the loaded bitmap in a BitmapDrawable with the
 * app's resources and passes it to the listener. On failure the listener is not called, so that
 * load never adds the marker layers.
 */
package com.cynenix.msp.self

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class StationDrawableTarget(private val delegate: MapDrawableDelegate,
                            private val listener: (Drawable) -> Unit): Target {
    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom) {
        listener(BitmapDrawable(delegate.application.resources, bitmap))
    }

    override fun onBitmapFailed(errorDrawable: Drawable?) {
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
    }
}
