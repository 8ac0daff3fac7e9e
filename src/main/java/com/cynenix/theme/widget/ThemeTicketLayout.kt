/*
 * Clipping happens in draw(), so the background and children alike are cut; setScallopRadius
 * invalidates so the next draw uses the new radius.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A card with a half-circle cut out of each side, like a paper ticket. A scallop radius of 0 gives
 * a plain card.
 */
open class ThemeTicketLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val clip = Path()
    private var scallopRadius = 0

    fun setScallopRadius(radius: Int) {
        scallopRadius = radius
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        if (scallopRadius <= 0) {
            super.draw(canvas)
            return
        }
        val centerY = height / 2f
        val radius = scallopRadius.toFloat()
        clip.reset()
        clip.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        // The circles wind against the clockwise rectangle, so under WINDING their overlap nets to
        // zero and falls outside the clip; centred on the edges, each cuts a half circle.
        clip.addCircle(0f, centerY, radius, Path.Direction.CCW)
        clip.addCircle(width.toFloat(), centerY, radius, Path.Direction.CCW)
        clip.fillType = Path.FillType.WINDING
        val saved = canvas.save()
        canvas.clipPath(clip)
        super.draw(canvas)
        canvas.restoreToCount(saved)
    }
}
