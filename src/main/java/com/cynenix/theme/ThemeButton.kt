/*
 * Keeps a button's horizontal padding and width in step with its start and end icons and its text.
 * Construction, every drawable setter and setText all funnel into updateDimensions. It reads the
 * current relative drawables and text, then recomputes horizontal padding and the min and max
 * width. Start and end icons can also come from the theme_drawableStart and theme_drawableEnd
 * attributes, and disabling the button fades it.
 */
package com.cynenix.theme

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton

class ThemeButton @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

  private val paddingDefault =
    resources.getDimensionPixelSize(R.dimen.theme_button_padding_default)
  private val paddingIcon = resources.getDimensionPixelSize(R.dimen.theme_button_padding_icon)
  private val minWidthDefault = resources.getDimensionPixelSize(R.dimen.theme_button_min_width_default)
  private val dimenIconOnly = resources.getDimensionPixelSize(R.dimen.theme_button_icon_only)

  init {
    // Icons from XML are read only when attributes exist, and the typed array is recycled once
    // both drawables are applied.
    attrs?.let {
      val typedArray =
        context.obtainStyledAttributes(it, R.styleable.ThemeButton, 0, 0)

      super.setCompoundDrawablesRelativeWithIntrinsicBounds(
        typedArray.getDrawable(R.styleable.ThemeButton_theme_drawableStart),
        null,
        typedArray.getDrawable(R.styleable.ThemeButton_theme_drawableEnd),
        null
      )

      updateDimensions()

      typedArray.recycle()
    }

    // Runs for every construction, so a button built without attributes still gets default padding
    // and minimum width.
    updateDimensions()
  }

  /**
   * Each drawable setter override defers to the platform first, then recomputes padding and width
   * for the new icons.
   */
  override fun setCompoundDrawables(
    left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?
  ) {
    super.setCompoundDrawables(left, top, right, bottom)
    updateDimensions()
  }

  override fun setCompoundDrawablesRelative(
    start: Drawable?, top: Drawable?, end: Drawable?, bottom: Drawable?
  ) {
    super.setCompoundDrawablesRelative(start, top, end, bottom)
    updateDimensions()
  }

  override fun setCompoundDrawablesRelativeWithIntrinsicBounds(
    start: Drawable?, top: Drawable?, end: Drawable?, bottom: Drawable?
  ) {
    super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
    updateDimensions()
  }

  override fun setCompoundDrawablesWithIntrinsicBounds(
    left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?
  ) {
    super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    updateDimensions()
  }

  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    // Disabled buttons are drawn at a quarter opacity, and enabling restores full opacity.
    alpha = if (enabled) 1f else 0.25f
  }

  /**
   * A text change can switch between icon-only and labelled sizing, so dimensions are recomputed
   * after every set.
   */
  override fun setText(text: CharSequence?, type: TextView.BufferType?) {
    super.setText(text, type)
    updateDimensions()
  }

  /**
   * Only reads current icons and text and overwrites padding and width, so it gives the same
   * result however often it is called.
   */
  fun updateDimensions() {
    // Indices 0 and 2 of compoundDrawablesRelative are start and end, and top and bottom icons
    // play no part.
    val drawableStart = compoundDrawablesRelative.getOrNull(0)
    val drawableEnd = compoundDrawablesRelative.getOrNull(2)

    val iconPaddingStart = when {
      drawableStart != null -> {
        when (text.isEmpty()) {
          // With no text the icon is centred in a dimenIconOnly-wide box: for a 48px box and a
          // 24px icon, this side gets (48 - 24) / 2 = 12px.
          true -> (dimenIconOnly - drawableStart.intrinsicWidth) / 2
          else -> paddingIcon
        }
      }

      else -> paddingDefault // Add a default padding for buttons without icons.
    }

    val iconPaddingEnd = when {
      drawableEnd != null -> {
        when (text.isEmpty()) {
          true -> (dimenIconOnly - drawableEnd.intrinsicWidth) / 2
          else -> paddingIcon
        }
      }

      else -> paddingDefault // Add a default padding for buttons without icons.
    }

    // Vertical padding is always reset to 0 here, replacing any from style or XML.
    setPadding(iconPaddingStart, 0, iconPaddingEnd, 0)

    // Width depends on blankness while padding depends on emptiness, so text of only spaces gets
    // icon padding but the fixed icon-only width.
    when (text.isNullOrBlank()) {
      true -> {
        // Equal min and max pin an icon-only button to exactly dimenIconOnly wide.
        maxWidth = dimenIconOnly
        minWidth = dimenIconOnly
      }

      else -> {
        // Lifts any cap left by an earlier icon-only state.
        maxWidth = Int.MAX_VALUE
        minWidth = minWidthDefault
      }
    }
  }

  /**
   * The resource-id overloads recompute dimensions the same way as the drawable ones.
   */
  override fun setCompoundDrawablesRelativeWithIntrinsicBounds(
    start: Int, top: Int, end: Int, bottom: Int
  ) {
    super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
    updateDimensions()
  }

  override fun setCompoundDrawablesWithIntrinsicBounds(
    left: Int, top: Int, right: Int, bottom: Int
  ) {
    super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    updateDimensions()
  }

  companion object
}
