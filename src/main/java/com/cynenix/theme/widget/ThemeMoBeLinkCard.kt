/*
 * Shows a card with primary and secondary texts and a logo, and applies the card background
 * drawable at the end of init. The logo can be set from a Bitmap or a Drawable, or loaded from a
 * URL with Picasso, and all three write into the same logo view.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.cynenix.theme.R
import com.squareup.picasso.Picasso

class ThemeMoBeLinkCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    var primaryText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.primary).text = value
        }
    var secondaryText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.secondary).text = value
        }

    fun setLogo(logo: Bitmap) {
        findViewById<AppCompatImageView>(R.id.logo)
            .setImageDrawable(BitmapDrawable(resources, logo))
    }
    fun setLogoUrl(logoUrl: String) {
        // Picasso loads the image asynchronously, so the logo view changes after this call
        // returns.
        Picasso.with(context)
            .load(logoUrl)
            .into(findViewById<AppCompatImageView>(R.id.logo))
    }
    fun setLogo(logo: Drawable?) {
        findViewById<AppCompatImageView>(R.id.logo)
            .setImageDrawable(logo)
    }
    init {
        inflate(context, R.layout.theme_view_mobe_link_card, this)

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs,
                                                   R.styleable.ThemeMoBeLinkCard,
                                                   0,
                                                   0)
            primaryText = a.getString(R.styleable.ThemeMoBeLinkCard_theme_primaryText)
            secondaryText = a.getString(R.styleable.ThemeMoBeLinkCard_theme_secondaryText)
            // getDrawable returns null when the attribute is absent; that resolves to the nullable
            // overload, which clears the logo.
            setLogo(a.getDrawable(R.styleable.ThemeMoBeLinkCard_theme_logo))
            a.recycle()
        }
        // Runs after the superclass constructor, so it replaces any android:background given in
        // XML.
        background = ContextCompat.getDrawable(context, R.drawable.theme_mobe_card)
    }
}
