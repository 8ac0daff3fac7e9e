/*
 * Base for sources that render a bitmap at a given scale, with a per-instance cache of map
 * descriptors keyed by number.
 */
package com.cynenix.mapabstraction.google

import android.graphics.Bitmap

import com.google.android.gms.maps.model.BitmapDescriptor

sealed class ImageDescriptor {

  companion object

  internal val cache: MutableMap<Number, BitmapDescriptor> = mutableMapOf()

  abstract fun create(scale: Float): Bitmap
}
