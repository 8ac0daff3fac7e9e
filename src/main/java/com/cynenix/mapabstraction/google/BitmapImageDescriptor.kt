/*
 * Produces a bitmap from a fixed source bitmap at a requested scale, returning the source itself
 * when the scale is exactly 1.
 */
package com.cynenix.mapabstraction.google

import android.graphics.Bitmap

import kotlin.math.max
import kotlin.math.roundToInt

internal class BitmapImageDescriptor(val bitmap: Bitmap) : ImageDescriptor() {
  override fun create(scale: Float): Bitmap {
    if (scale == 1f) {
      return bitmap
    }
    // Example: a 100x40 bitmap at scale 0.005 rounds to 1x0, which is clamped to 1x1.
    return Bitmap.createScaledBitmap(
        bitmap,
        max(1, (bitmap.width * scale).roundToInt()),
        max(1, (bitmap.height * scale).roundToInt()),
        true)
  }
}
