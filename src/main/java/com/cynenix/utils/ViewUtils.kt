package com.cynenix.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.cynenix.tools.SingleClickListener

/**
 * Clicks that follow the previous one within this time are dropped.
 */
private const val SINGLE_CLICK_TIMEOUT_MILLIS = 1000L

fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

fun Fragment.getDrawableCompat(@DrawableRes id: Int): Drawable? = requireContext().getDrawableCompat(id)

fun Fragment.requireAppCompatActivity(): AppCompatActivity = requireActivity() as AppCompatActivity

/**
 * Runs [block] on a click, but not again for taps that follow within a second.
 */
fun View.setClickListenerOnce(block: () -> Unit) =
    setOnClickListener(SingleClickListener(SINGLE_CLICK_TIMEOUT_MILLIS) { block() })

fun View.doOnSingleClick(block: () -> Unit) = setClickListenerOnce(block)

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visibleIf(condition: Boolean) = if (condition) visible() else gone()

/**
 * The height of the system status bar in pixels, 0 where the system does not say.
 */
fun getStatusBarHeight(context: Context): Int {
    val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
}

/**
 * The height of the theme's action bar in pixels, 0 where the theme sets none.
 */
fun getToolbarHeight(context: Context): Int {
    val typedValue = TypedValue()
    return if (context.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
        TypedValue.complexToDimensionPixelSize(typedValue.data, context.resources.displayMetrics)
    } else 0
}
