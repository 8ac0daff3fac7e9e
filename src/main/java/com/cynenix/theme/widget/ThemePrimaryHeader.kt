/*
 * Builds a header that shows an organisation line, a program line and a logo, all inflated from
 * its layout in init. The text setters and the logo and single-line methods write straight into
 * child views, so they work only after inflation. XML attributes, when present, are applied
 * through those same setters.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.cynenix.theme.R
import com.squareup.picasso.Picasso

class ThemePrimaryHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var organisationText: String? = null
        set(value) {
            field = value
            findViewById<AppCompatTextView>(R.id.organisation).text = value
        }

    var programText: String? = null
        set(value) {
            field = value
            findViewById<AppCompatTextView>(R.id.program).text = value
        }

    init {
        inflate(context, R.layout.theme_view_primary_header, this)
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.ThemePrimaryHeader,
                0,
                0
            )
            organisationText =
                typedArray.getString(R.styleable.ThemePrimaryHeader_theme_organisationText)
            programText = typedArray.getString(R.styleable.ThemePrimaryHeader_theme_programText)
            // getDrawable returns Drawable?, which selects the Drawable overload of setLogo rather
            // than the URL one.
            setLogo(typedArray.getDrawable(R.styleable.ThemePrimaryHeader_theme_logo))
            setSingleLine(
                typedArray.getBoolean(
                    R.styleable.ThemePrimaryHeader_theme_singlelineText,
                    false
                )
            )
            typedArray.recycle()
        }
    }

    fun setLogo(url: String?) {
        // The cast picks the Drawable overload, since a bare null would match both, and a null URL
        // clears the logo. A URL is loaded asynchronously by Picasso, so the image appears later,
        // and no callback is passed.
        if (url == null) setLogo(null as Drawable?)
        else Picasso.with(context).load(url).into(findViewById<ImageView>(R.id.logo), null)
    }

    /**
     * The same setting goes to both text lines; the XML default is false.
     */
    fun setSingleLine(singleLine: Boolean) {
        findViewById<AppCompatTextView>(R.id.program).setSingleLine(singleLine)
        findViewById<AppCompatTextView>(R.id.organisation).setSingleLine(singleLine)
    }

    fun setLogo(logo: Drawable?) {
        findViewById<ImageView>(R.id.logo).setImageDrawable(logo)
    }
}
