/*
 * Draws a round stop marker: a filled circle plus an optional ring, sized to the smaller of the
 * view's width and height. Colours, size and stroke live in companion fields shared by every
 * instance. Either XML attributes in init or pointAsBitmapDrawable write those fields, so the most
 * recent writer decides how every marker draws next. pointAsBitmapDrawable sets the fields, then
 * measures, lays out and draws a fresh view into a bitmap.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import com.cynenix.theme.R
import kotlin.math.min

class ThemeStopPoint @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs) {

    private val pointPaint: Paint = Paint()

    override fun onDraw(canvas: Canvas) {
        val halfW = width / 2f
        val halfH = height / 2f
        val radius = min(halfW, halfH)
        val fillColor: Int = pointFillColor
        val frameSize: Float = pointStroke.toFloat()
        val frameColor: Int = pointFrameColor
        val oColor: Int = pointPaint.color
        pointPaint.color = fillColor
        val oStyle: Paint.Style = pointPaint.style
        pointPaint.style = Paint.Style.FILL
        canvas.drawCircle(halfW, halfH, radius, pointPaint)
        // The ring is stroked at radius minus half the stroke so it stays inside the bounds: a 24
        // px view with a 4 px stroke has radius 12, and the ring is drawn at 10, covering 8 to 12.
        if (frameSize > 0) {
            pointPaint.color = frameColor
            pointPaint.style = Paint.Style.STROKE
            val frameWidth: Float = pointPaint.strokeWidth
            pointPaint.strokeWidth = frameSize
            canvas.drawCircle(halfW, halfH, (radius - frameSize / 2f), pointPaint)
            pointPaint.strokeWidth = frameWidth
        }
        // Colour, style and stroke width are put back so the paint is left as it was found for the
        // next draw.
        pointPaint.color = oColor
        pointPaint.style = oStyle
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Unless both dimensions are exact, the view becomes a square of pointSize on each side.
        if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            widthSize = pointSize
            heightSize = widthSize
        }
        setMeasuredDimension(widthSize, heightSize)
    }

    init {
        attrs?.let {
            context.obtainStyledAttributes(
                it,
                R.styleable.ThemeStopPoint,
                defStyle,
                R.style.ThemeStopPoint
            ).apply {
                // A missing attribute yields 0 for each value, which means a fully transparent
                // colour or a zero size.
                pointFillColor = getColor(
                    R.styleable.ThemeStopPoint_theme_stop_point_fill_color,
                    0
                )
                pointFrameColor = getColor(
                    R.styleable.ThemeStopPoint_theme_stop_point_frame_color,
                    0
                )
                pointSize = getDimensionPixelOffset(
                    R.styleable.ThemeStopPoint_theme_stop_point_size,
                    0
                )
                pointStroke = getDimensionPixelOffset(
                    R.styleable.ThemeStopPoint_theme_stop_point_stroke,
                    0
                )
                recycle()
            }
        }
    }

    companion object {
        private var pointFillColor: Int = 0
        private var pointFrameColor: Int = 0
        private var pointSize: Int = 0
        private var pointStroke: Int = 0
        fun pointAsBitmapDrawable(context: Context, pointStyle: PointStyle): BitmapDrawable {
            pointFillColor = pointStyle.fillColor
            pointFrameColor = pointStyle.frameColor
            pointSize = dpToPx(pointStyle.pointSize)
            pointStroke = dpToPx(pointStyle.pointStroke)
            // Built without attributes, so init reads nothing and the companion values just set
            // are the ones drawn.
            val view = ThemeStopPoint(context)
            // The raw pixel size is passed as the measure spec; for any size below 2^30 its mode
            // bits are zero, meaning UNSPECIFIED, so onMeasure falls back to a pointSize square.
            view.measure(pointSize, pointSize)
            val bitmap: Bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            view.draw(canvas)
            return BitmapDrawable(context.resources, bitmap)
        }
    }
}
