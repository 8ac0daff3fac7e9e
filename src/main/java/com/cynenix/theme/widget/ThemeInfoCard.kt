/*
 * A card layout showing a headline, a description and an image, filled from XML attributes or from
 * code. The text setters write into the inflated views, and the three image methods all set the
 * same image view from a bitmap, a resource or a drawable. Init always applies the card background
 * drawable.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.cynenix.theme.R

import kotlinx.android.synthetic.main.theme_view_info_card.view.*

class ThemeInfoCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    var headlineText: String? = null
        set(value) {
            field = value
            headline.text = value
        }

    var descriptionText: String? = null
        set(value) {
            field = value
            description.text = field
        }

    init {
        // Inflating first gives the setters and setImage calls below their child views.
        View.inflate(context, R.layout.theme_view_info_card, this)

        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.ThemeInfoCard, 0, 0)
            headlineText = array.getString(R.styleable.ThemeInfoCard_theme_headline)
            descriptionText = array.getString(R.styleable.ThemeInfoCard_theme_description)
            // A missing logo attribute passes null, which leaves the image view empty.
            setImage(array.getDrawable(R.styleable.ThemeInfoCard_theme_logo))
            array.recycle()
        }

        // This runs after the View constructor, so it replaces any background given in XML, and it
        // also applies when attrs is null.
        background = ContextCompat.getDrawable(context, R.drawable.theme_info_card)
    }

    fun setImage(bitmap: Bitmap) {
        // Wrapping with resources lets the drawable scale the bitmap for the screen density.
        image.setImageDrawable(BitmapDrawable(resources, bitmap))
    }

    fun setImageResource(@DrawableRes imageRes: Int) {
        image.setImageResource(imageRes)
    }

    fun setImage(drawable: Drawable?) {
        image.setImageDrawable(drawable)
    }
}
