/*
 * Dims the whole view except a rounded-square window, then draws four corner drawables around that
 * window. The square spans the width minus the margin on both sides and is centred vertically in
 * the height left above the bottom offset. onDraw rebuilds the shared path on each pass and
 * derives every corner's bounds from the square's edges, so the overlay and the corners stay
 * aligned after a resize.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.cynenix.theme.R
import kotlin.math.roundToInt

class ThemeQRCodeShape
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val path by lazy { Path() }

    private val margin by lazy { resources.getDimension(R.dimen.theme_qr_code_shape_margin) }
    private val cornerRadius by lazy { resources.getDimension(R.dimen.theme_qr_code_corner_radius) }
    private val offsetBottom by lazy { resources.getDimension(R.dimen.theme_qr_code_bottom_card_height) }
    private val cornerShapeWidth by lazy { resources.getDimension(R.dimen.theme_qr_code_corner_shape_width) }
    private val cornerShapeDimen by lazy { resources.getDimension(R.dimen.theme_qr_code_corner_shape_dimen) }

    val paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.theme_qr_code_overlay)
    }

    val qrTopLeftDrawable: Drawable = requireNotNull(context.getDrawable(R.drawable.theme_qr_top_left))
    val qrTopRightDrawable: Drawable = requireNotNull(context.getDrawable(R.drawable.theme_qr_top_right))
    val qrBottomLeftDrawable: Drawable = requireNotNull(context.getDrawable(R.drawable.theme_qr_bottom_left))
    val qrBottomRightDrawable: Drawable = requireNotNull(context.getDrawable(R.drawable.theme_qr_bottom_right))

    init {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The side length is the width minus twice the margin; e.g. width 1000, margin 100, height
        // 1600 and offsetBottom 400 give a side of 800, a top of (1600 - 400 - 800) / 2 = 200 and
        // a bottom of 1000.
        val squareStart = margin
        val squareEnd = (width - margin).toFloat()
        val squareTop = (height - offsetBottom - (squareEnd - squareStart)) / 2
        val squareBottom = squareTop + (squareEnd - squareStart)

        // Clears the previous frame's rectangle; a second identical rectangle under even-odd
        // filling would cancel the cut-out.
        path.reset()
        path.addRoundRect(squareStart, squareTop, squareEnd, squareBottom, cornerRadius, cornerRadius, Path.Direction.CW)
        // Inverse even-odd fills everything outside the rounded rectangle, so the paint covers the
        // view except the window.
        path.fillType = Path.FillType.INVERSE_EVEN_ODD
        canvas.drawPath(path, paint)

        // Each corner starts half the corner stroke width outside the square's edge, so the stroke
        // straddles the edge, and spans cornerShapeDimen.
        val topLeftCornerStart = (squareStart - (cornerShapeWidth / 2)).roundToInt()
        val topLeftCornerTop = (squareTop - (cornerShapeWidth / 2)).roundToInt()
        val topLeftCornerEnd = (topLeftCornerStart + cornerShapeDimen).roundToInt()
        val topLeftCornerBottom = (topLeftCornerTop + cornerShapeDimen).roundToInt()
        qrTopLeftDrawable.setBounds(topLeftCornerStart, topLeftCornerTop, topLeftCornerEnd, topLeftCornerBottom)
        qrTopLeftDrawable.draw(canvas)

        val topRightCornerEnd = (squareEnd + (cornerShapeWidth / 2)).roundToInt()
        val topRightCornerStart = (topRightCornerEnd - cornerShapeDimen).roundToInt()
        qrTopRightDrawable.setBounds(topRightCornerStart, topLeftCornerTop, topRightCornerEnd, topLeftCornerBottom)
        qrTopRightDrawable.draw(canvas)

        // The bottom corners reuse the left and right horizontal bounds and are mirrored up from
        // the square's bottom edge.
        val bottomLeftCornerBottom = (squareBottom + (cornerShapeWidth / 2)).roundToInt()
        val bottomLeftCornerTop = (bottomLeftCornerBottom - cornerShapeDimen).roundToInt()
        qrBottomLeftDrawable.setBounds(topLeftCornerStart, bottomLeftCornerTop, topLeftCornerEnd, bottomLeftCornerBottom)
        qrBottomLeftDrawable.draw(canvas)

        qrBottomRightDrawable.setBounds(topRightCornerStart, bottomLeftCornerTop, topRightCornerEnd, bottomLeftCornerBottom)
        qrBottomRightDrawable.draw(canvas)
    }

}
