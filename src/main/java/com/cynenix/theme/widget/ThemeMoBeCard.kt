/*
 * Shows a card with a label, a logo, primary and secondary text and an expiration line, all held
 * in views inflated from theme_view_mobe_card. The text properties write through to those views,
 * and the constructor fills them from XML attributes. setProgram maps a program model onto them
 * and picks which fields go where by the model's concrete type. The logo can be set from a bitmap,
 * a drawable or a URL loaded by Picasso.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.cynenix.theme.R
import com.cynenix.theme.model.MoBeProgram
import com.cynenix.theme.model.MoBeProgramAllowance
import com.cynenix.theme.model.MoBeProgramDiscount
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.theme_view_mobe_card.view.*

class ThemeMoBeCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CardView(context, attrs) {

    init {
        View.inflate(context, R.layout.theme_view_mobe_card, this)
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.ThemeMoBeCard, 0, 0).apply {
                labelText = getString(R.styleable.ThemeMoBeCard_theme_label)
                primaryText = getString(R.styleable.ThemeMoBeCard_theme_primaryText)
                secondaryText = getString(R.styleable.ThemeMoBeCard_theme_secondaryText)
                expirationText = getString(R.styleable.ThemeMoBeCard_theme_expiration)
                setLogo(getDrawable(R.styleable.ThemeMoBeCard_theme_logo))
                recycle()
            }
        }
        // Set after the attributes are read, so this drawable replaces any background given in
        // XML.
        background = ContextCompat.getDrawable(context, R.drawable.theme_mobe_card)
    }

    var  labelText: String? = null
        set(value) { value.also {field = it; label.text = it} }

    var  expirationText: String? = null
        set(value) { value.also {field = it; expiration.text = it} }

    var  primaryText: String? = null
        set(value) { value.also { field = it; primary.text = it } }

    var  secondaryText: String? = null
        set(value) { value.also { field = it; secondary.text = it } }

    // Wraps the bitmap with the view's resources so it is scaled for the display density.
    fun setLogo(image: Bitmap) = logo.setImageDrawable(BitmapDrawable(resources, image))

    fun setLogo(image: Drawable?) = logo.setImageDrawable(image)

    fun setLogoUrl(url: String) {
        // The logo view must be an AppCompatImageView for this cast. The image loads
        // asynchronously.
        Picasso.with(context).load(url).into(logo as AppCompatImageView)
    }

    fun setProgram(program: MoBeProgram?) {

        labelText = program?.label
        (program?.logoUrl)?.let { if (!it.isBlank()) setLogoUrl(it) }

        // For a null program or any other subtype, only the label changes. The primary, secondary
        // and expiration texts keep their old values.
        when (program) {
            is MoBeProgramAllowance -> {
                // For an allowance, the primary line shows the current amount and the secondary
                // line the total amount.
                primaryText = program.currentAmount
                secondaryText = program.totalAmount
                expirationText = program.expiration
            }
            is MoBeProgramDiscount -> {
                // For a discount, the primary line shows the percentage and the secondary line the
                // mspName value.
                primaryText = program.discountPercentage
                secondaryText = program.mspName
                expirationText = program.expiration
            }
            else -> Unit
        }
    }
}
