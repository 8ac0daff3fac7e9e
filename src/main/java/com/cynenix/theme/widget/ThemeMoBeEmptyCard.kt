/*
 * Shows a card with a primary line, a secondary line and a logo, filled from properties, XML
 * attributes or the logo setters. Each setter looks its child view up again by id, so it works
 * only after the layout has been inflated in the constructor.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.cynenix.theme.R
import com.squareup.picasso.Picasso

class ThemeMoBeEmptyCard : ConstraintLayout {

    var primaryText: String? = null
        set(primaryText) {
            field = primaryText
            findViewById<TextView>(R.id.primary).text = primaryText
        }

    var secondaryText: String? = null
        set(subText) {
            field = subText
            findViewById<TextView>(R.id.secondary).text = subText
        }

    /**
     * The bitmap is wrapped in a BitmapDrawable built with this view's resources, which ties its
     * scaling to the screen density.
     */
    fun setLogo(image: Bitmap) {
        findViewById<AppCompatImageView>(R.id.logo).setImageDrawable(BitmapDrawable(getResources(), image))
    }

    fun setLogoUrl(url: String) {
        // Picasso loads the image asynchronously into the logo view, so the image appears only
        // once loading finishes.
        Picasso.with(getContext()).load(url).into(findViewById<AppCompatImageView>(R.id.logo))
    }

    /**
     * A null drawable clears the logo, which is what happens when the XML logo attribute is unset.
     */
    fun setLogo(drawable: Drawable?) {
        findViewById<AppCompatImageView>(R.id.logo).setImageDrawable(drawable)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null)
            : super(context, attrs) {
        View.inflate(context, R.layout.theme_view_mobe_empty_card, this)

        if (attrs != null) {
            val a = getContext().obtainStyledAttributes(attrs, R.styleable.ThemeMoBeLinkCard, 0, 0)
            primaryText = a.getString(R.styleable.ThemeMoBeLinkCard_theme_primaryText)
            secondaryText = a.getString(R.styleable.ThemeMoBeLinkCard_theme_secondaryText)
            setLogo(a.getDrawable(R.styleable.ThemeMoBeLinkCard_theme_logo))

            a.recycle()
        }

        // This is set after the superclass constructor has applied the XML attributes, so it
        // replaces any background given in the layout XML.
        background = ContextCompat.getDrawable(context, R.drawable.theme_mobe_card)
    }
}
