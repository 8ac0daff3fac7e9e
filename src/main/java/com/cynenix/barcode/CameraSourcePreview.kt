/*
 * Holds one SurfaceView and lays it out at the preview's aspect ratio from the top-left corner,
 * filling one dimension of this view and letting the other overflow. Layout does nothing until
 * setPreviewSize has supplied a size.
 */
package com.cynenix.barcode

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.Size
import android.view.SurfaceView
import android.view.ViewGroup

/**
 * Displays the camera barcode_preview
 */
class CameraSourcePreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    val surfaceView: SurfaceView = SurfaceView(context)

    init {
        addView(surfaceView)
    }

    val isPortraitMode: Boolean
        get() {
            val orientation = context.resources.configuration.orientation
            return orientation == Configuration.ORIENTATION_PORTRAIT
        }

    private var previewSize: Size? = null

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        previewSize?.let { size ->
            val width = if (isPortraitMode) size.height else size.width
            val height = if (isPortraitMode) size.width else size.height

            var layoutWidth = right - left
            var layoutHeight = bottom - top

            // Computes height and width for potentially doing fit width.
            val childHeight: Int
            val childWidth: Int

            val aspectRatio = width.toDouble() / height
            // Example: a portrait preview of 1280x720 gives a ratio of 720/1280 = 0.5625. In a
            // 1200x1600 view, 0.75 > 0.5625, so the width stays 1200 and the height becomes 2133,
            // which overflows the bottom.
            if (layoutWidth / layoutHeight.toDouble() > aspectRatio) {
                // Width is full, height follows the aspect ratio.
                childWidth = layoutWidth
                childHeight = (layoutWidth / aspectRatio).toInt()
            } else {
                // Height is full, width follows the aspect ratio.
                childHeight = layoutHeight
                childWidth = (layoutHeight * aspectRatio).toInt()
            }

            // Every child, not only surfaceView, gets these bounds.
            layoutWidth = childWidth
            layoutHeight = childHeight

            (0 until childCount).forEach { i ->
                getChildAt(i).layout(0, 0, layoutWidth, layoutHeight)
            }
        }
    }

    /**
     * This call does not request a layout, so the new size only takes effect at the next layout
     * pass.
     */
    fun setPreviewSize(size: Size) {
        previewSize = size
    }
}
