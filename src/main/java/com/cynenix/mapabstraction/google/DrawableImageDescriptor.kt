/*
 * Renders a drawable into a bitmap whose size is its intrinsic size multiplied by the scale.
 */
package com.cynenix.mapabstraction.google

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.core.graphics.drawable.toBitmap

import kotlin.math.max
import kotlin.math.roundToInt

class DrawableImageDescriptor(val drawable: Drawable) : ImageDescriptor() {
  override fun create(scale: Float): Bitmap {
    if (scale == 1f) {
      return drawable.toBitmap()
    }
    // Each side is clamped to at least 1, so an intrinsic size of 0 or -1 still yields a 1-pixel
    // side.
    return drawable.toBitmap(
        max(1, (drawable.intrinsicWidth * scale).roundToInt()),
        max(1, (drawable.intrinsicHeight * scale).roundToInt()))
  }
}
