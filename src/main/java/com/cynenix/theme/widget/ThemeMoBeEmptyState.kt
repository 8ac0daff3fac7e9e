/*
 * Shows an empty-state panel with a title, a description, an image and a button, filled from
 * properties or XML attributes. Each setter looks its child view up by id, so values take effect
 * only after the layout has been inflated in the constructor.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.cynenix.theme.R
import com.cynenix.theme.ThemeButton

class ThemeMoBeEmptyState : ConstraintLayout {

    var titleText : String? = null
        set(titleText) {
            field = titleText
            findViewById<TextView>(R.id.title).text = titleText
        }

    var descriptionText : String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.description).text = value
        }

    var buttonText : String? = null
        set(value) {
            field = value
            findViewById<ThemeButton>(R.id.button).text = value
        }

    var imageDrawable : Drawable? = null
        set(value) {
            field = value
            findViewById<AppCompatImageView>(R.id.image).setImageDrawable(value)
        }

    /**
     * Returns the same button whose label buttonText sets, so callers can attach a click listener
     * to it.
     */
    val moreButton: ThemeButton
        get() = findViewById<ThemeButton>(R.id.button)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null)
            : super(context, attrs) {
        View.inflate(context, R.layout.theme_view_mobe_empty_state, this)

        // Attributes left out of the XML give null, which clears the matching text or image
        // through its setter.
        if (attrs != null) {
            val a = getContext().obtainStyledAttributes(attrs, R.styleable.ThemeMoBeEmptyState, 0, 0)

            titleText = a.getString(R.styleable.ThemeMoBeEmptyState_theme_title)
            descriptionText = a.getString(R.styleable.ThemeMoBeEmptyState_theme_description)
            buttonText = a.getString(R.styleable.ThemeMoBeEmptyState_theme_buttonLabel)
            imageDrawable = a.getDrawable(R.styleable.ThemeMoBeEmptyState_theme_image)

            // Recycled only after every value has been read, because the TypedArray must not be
            // used afterwards.
            a.recycle()
        }
    }
}
