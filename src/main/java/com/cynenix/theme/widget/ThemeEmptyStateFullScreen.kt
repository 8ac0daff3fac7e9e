/*
 * Builds a full-screen empty state by inflating a fixed layout into this ConstraintLayout and
 * exposing an image, two texts and two button labels as properties. Each property setter writes
 * its value into the matching child view. When the value is null, the setter hides that child with
 * GONE. XML attributes are read in init after inflation and go through the same setters, so an
 * unset attribute hides its element.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.cynenix.theme.R
import com.cynenix.theme.ThemeButton

class ThemeEmptyStateFullScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * The initial null goes straight into the backing field without running the setter, so each
     * child keeps its layout-defined visibility until the property is assigned.
     */
    var imageDrawable: Drawable? = null
        set(value) {
            field = value
            findViewById<AppCompatImageView>(R.id.image).setImageDrawable(value)
            findViewById<AppCompatImageView>(R.id.image).visibility = value?.let { View.VISIBLE }
                ?: View.GONE
        }

    var primaryText: String? = null
        set(value) {
            field = value
            // An empty string is still non-null, so the text view stays visible with no text.
            findViewById<AppCompatTextView>(R.id.primary).text = value
            findViewById<AppCompatTextView>(R.id.primary).visibility = value?.let { View.VISIBLE }
                    ?: View.GONE
        }

    var secondaryText: String? = null
        set(value) {
            field = value
            findViewById<AppCompatTextView>(R.id.secondary).text = value
            findViewById<AppCompatTextView>(R.id.secondary).visibility = value?.let { View.VISIBLE }
                    ?: View.GONE
        }

    var primaryButtonText: String? = null
        set(value) {
            field = value
            findViewById<Button>(R.id.primaryButton).text = value
            findViewById<Button>(R.id.primaryButton).visibility = value?.let { View.VISIBLE }
                    ?: View.GONE
        }

    var secondaryButtonText: String? = null
        set(value) {
            field = value
            findViewById<Button>(R.id.secondaryButton).text = value
            findViewById<Button>(R.id.secondaryButton).visibility = value?.let { View.VISIBLE }
                    ?: View.GONE
        }

    init {
        // Inflation must come before the attribute reads below, because every setter looks up its
        // child by id and that child only exists once the layout is attached.
        inflate(context, R.layout.theme_empty_state_fullscreen, this)
        // Without attributes none of the setters run here.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it,
                R.styleable.ThemeEmptyStateFullScreen, 0, 0)

            // getString yields null for an unset attribute, and the setter turns that into a
            // hidden view.
            primaryText = typedArray.getString(R.styleable.ThemeEmptyStateFullScreen_theme_primaryText)
            secondaryText = typedArray.getString(R.styleable.ThemeEmptyStateFullScreen_theme_secondaryText)
            primaryButtonText = typedArray.getString(R.styleable.ThemeEmptyStateFullScreen_theme_primaryButtonText)
            secondaryButtonText = typedArray.getString(R.styleable.ThemeEmptyStateFullScreen_theme_secondaryButtonText)
            imageDrawable = typedArray.getDrawable(R.styleable.ThemeEmptyStateFullScreen_theme_image)

            typedArray.recycle()
        }
    }

    fun setPrimaryButtonClickListener(onClick: () -> Unit) {
        // Each call replaces the button's previous listener, and the wrapper hides the View
        // argument from the caller.
        findViewById<ThemeButton>(R.id.primaryButton).setOnClickListener { onClick() }
    }

    fun setSecondaryButtonClickListener(onClick: () -> Unit) {
        findViewById<ThemeButton>(R.id.secondaryButton).setOnClickListener { onClick() }
    }
}
