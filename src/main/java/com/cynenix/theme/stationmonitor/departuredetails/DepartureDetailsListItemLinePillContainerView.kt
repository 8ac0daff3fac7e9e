/*
 * Holds a horizontal row of line pill icons. setIcons removes only the AppCompatImageView
 * children, leaving any other children in place. It then adds one square image per URL in list
 * order. Picasso loads each image into its view asynchronously and without a fade.
 */
package com.cynenix.theme.stationmonitor.departuredetails

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.cynenix.theme.R
import com.squareup.picasso.Picasso

internal class DepartureDetailsListItemLinePillContainerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
    }

    /**
     * The loop runs from the last index down, so removing a child does not shift indexes not yet
     * visited. At index childCount, getChildAt returns null and nothing is removed.
     */
    fun setIcons(iconUrls: List<String>) {
        (0..childCount).reversed().forEach { i ->
            getChildAt(i).let { child ->
                if (child is AppCompatImageView) {
                    removeView(child)
                }
            }
        }
        iconUrls.forEach { icon ->
            val imageView = AppCompatImageView(context)
            imageView.let {
                // Each icon is theme_gridunit_2 wide and tall with a theme_gridunit_0_5 end
                // margin, so the last icon also has trailing space.
                val side = it.context.resources.getDimensionPixelOffset(R.dimen.theme_gridunit_2)
                val margin = it.context.resources.getDimensionPixelOffset(R.dimen.theme_gridunit_0_5)
                it.layoutParams = LayoutParams(side, side).also { lp -> lp.marginEnd = margin }
            }

            addView(imageView)

            Picasso.with(context).load(icon).apply {
                noFade()
            }.into(imageView)
        }
    }
}
