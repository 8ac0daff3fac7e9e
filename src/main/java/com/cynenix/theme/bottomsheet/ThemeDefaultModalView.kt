package com.cynenix.theme.bottomsheet

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

import androidx.core.graphics.ColorUtils

import kotlin.math.max

class ThemeDefaultModalView(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), ThemeModal {

    override fun onScroll(opacity: Float) {
        // Fades in over the upper half of the scroll range, up to 32% black
        val opacity01 = 0.32f
        // Input 0.5 or below gives 0, so the view is clear and not clickable. Input 0.75 gives
        // alpha 0.5×255×0.32 = 40; input 1.0 gives 81.
        val actualOpacity = max(0f, opacity - 0.5f) / 0.5f
        // While any dim shows, the view is clickable and consumes touches.
        isClickable = actualOpacity > 0
        setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK, (actualOpacity * 255 * opacity01).toInt()))
    }
}
