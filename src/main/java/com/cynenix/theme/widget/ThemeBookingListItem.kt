/*
 * Renders one booking row in a ticket-shaped layout. The constructor inflates the row layout into
 * itself and applies the optional active flag and button text from XML. After that, the public
 * setters push text, logo and flags straight into the inflated child views. Logo setters first
 * cancel any pending Picasso load into the logo view, so a late download cannot replace the image
 * just set.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import com.cynenix.theme.R
import com.cynenix.theme.ThemeBaselineGridTextView
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.theme_view_booking_list_item.view.*

class ThemeBookingListItem(context: Context, attrs: AttributeSet? = null) : ThemeTicketLayout(context, attrs) {

    init {
        inflate(context, R.layout.theme_view_booking_list_item, this)

        // Attributes are read only when the view is inflated from XML; with null attrs setActive
        // is never called here, and the children keep the alpha and badge visibility from the
        // layout.
        attrs?.let {
            val t: TypedArray = context.obtainStyledAttributes(it, R.styleable.ThemeBookingListItem)
            setActive(t.getBoolean(R.styleable.ThemeBookingListItem_theme_isActive, true))
            bookingButtonText = t.getString(R.styleable.ThemeBookingListItem_theme_bookingButtonText)
            t.recycle()
        }

        headerText.background = null
    }

    // An inactive row is drawn at half opacity with its status badge removed from layout (GONE);
    // an active row is fully opaque with the badge shown.
    fun setActive(isActive: Boolean) {
        if (isActive) {
            logo.alpha = 1F
            headerText.alpha = 1F
            formattedTimeInfo.alpha = 1F
            description.alpha = 1F
            statusBadge.visibility = View.VISIBLE

        } else {
            logo.alpha = 0.5F
            headerText.alpha = 0.5F
            formattedTimeInfo.alpha = 0.5F
            description.alpha = 0.5F
            statusBadge.visibility = View.GONE
        }
    }

    fun setButtonVisible(isVisible: Boolean) {
        bookingButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setLogo(@DrawableRes resId: Int) {
        Picasso.with(context).cancelRequest(logo)
        logo.setImageResource(resId)
    }

    fun setLogo(bitmap: Bitmap) {
        Picasso.with(context).cancelRequest(logo)
        logo.setImageBitmap(bitmap)
    }

    fun setLogo(drawable: Drawable?) {
        Picasso.with(context).cancelRequest(logo)
        logo.setImageDrawable(drawable)
    }

    fun setOnButtonClickListener(onClick: (View)->Unit) {
        bookingButton.setOnClickListener {
            onClick(it)
        }
    }

    fun setTicketCard(isTicket: Boolean) {
        // A ticket card gets a scallop radius of one grid unit; any other card gets a radius of 0.
        setScallopRadius(if (isTicket) resources.getDimensionPixelOffset(R.dimen.theme_gridunit_1) else 0)
    }

    var primaryText: String? = null
        set(value) {
            field = value
            // Only the header view is updated; the stored field simply mirrors what was last
            // passed in.
            headerText.primaryText = primaryText
        }

    var secondaryText: String? = null
        set(value) {
            field = value
            headerText.secondaryText = secondaryText
        }

    var descriptionText: String? = null
        set(value) {
            field = value
            description.text = value
            // Only null collapses the view; an empty string keeps it visible but with no text.
            description.visibility = if (value == null) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

    var formattedTimeInfoText: String? = null
        set(value) {
            field = value
            formattedTimeInfo.text = value
            formattedTimeInfo.visibility = if (value == null) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

    var bookingButtonText: String? = null
        set(value) {
            field = value
            bookingButton.text = value
        }
}
