/*
 * Colour and layout lookups and dp-to-pixel conversion; every dp conversion uses the system
 * density, not a given context's.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

/**
 * The color at [index], or null when the attribute is not set.
 */
@ColorInt
fun TypedArray.getColorOrNull(index: Int): Int? = if (hasValue(index)) getColor(index, 0) else null

@ColorInt
fun getColorCompat(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

@ColorInt
fun View.getColorCompat(@ColorRes id: Int): Int = getColorCompat(context, id)

fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean): View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

/**
 * Density-independent pixels to pixels, at the screen's density.
 */
fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

/**
 * Rounds to the nearest pixel: at density 2.625, 3 dp is 7.875 px and becomes 8.
 */
fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat()).roundToInt()

@JvmName("dpToPxExtension")
fun Int.dpToPx(): Int = dpToPx(this)
