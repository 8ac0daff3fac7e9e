package com.cynenix.theme

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.ceil

/**
 * A text view whose height is a whole number of 4dp grid steps, so stacked texts keep to the
 * baseline grid.
 */
open class ThemeBaselineGridTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val gridStep = resources.getDimension(R.dimen.theme_gridunit_0_5)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && gridStep > 0) {
            val height = (ceil(measuredHeight / gridStep) * gridStep).toInt()
            setMeasuredDimension(measuredWidth, height)
        }
    }
}
