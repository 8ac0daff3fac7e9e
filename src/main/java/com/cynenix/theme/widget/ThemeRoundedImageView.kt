/*
 * Clips the image to a rounded rectangle and can force a square size, both set from XML attributes
 * read once at construction; Clipper builds the outline from the measured size, so the clip
 * follows whatever onMeasure settles on.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import com.cynenix.theme.R

class ThemeRoundedImageView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    val squareSized: Boolean

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ThemeRoundedImageView, 0, 0)
        try {
            squareSized =
                array.getBoolean(R.styleable.ThemeRoundedImageView_theme_squareSized, false)
            val roundedCorners =
                array.getBoolean(R.styleable.ThemeRoundedImageView_theme_roundCorners, false)
            val radius =
                array.getDimensionPixelSize(R.styleable.ThemeRoundedImageView_theme_cornerRadius, 0)
            if (roundedCorners) {
                // Only set when theme_roundCorners is true; otherwise the view keeps its default
                // outline and is not clipped.
                outlineProvider = Clipper(radius)
                clipToOutline = true
            }
        } finally {
            array.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var wSpec = measuredWidth
        var hSpec = measuredHeight
        if (squareSized) {
            // The larger side wins, so a 200x120 measurement becomes 200x200, which may exceed
            // what the parent's spec allowed.
            val maxSpec = maxOf(wSpec, hSpec)
            wSpec = maxSpec
            hSpec = maxSpec
        }
        setMeasuredDimension(wSpec, hSpec)
    }

    class Clipper(private val radius: Int) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // A radius of zero or less, including the default when theme_cornerRadius is absent,
            // uses half the measured width; on a 120x120 view that gives 60 and a circle.
            val r = if (radius <= 0) view.measuredWidth / 2 else radius
            outline.setRoundRect(
                0,
                0,
                view.measuredWidth,
                view.measuredHeight,
                r.toFloat()
            )
        }
    }
}
