/*
 * Card that inflates a layout holding listItem and copies every property into it, while its own
 * backing fields only remember the last value assigned. XML attributes are read in init after
 * inflation, so the setters already have a target view. A leading-icon resource id from the
 * attributes is resolved to a drawable and passed on through the same method that callers use.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.cardview.widget.CardView

import com.cynenix.theme.R
import com.cynenix.utils.getDrawableCompat

import kotlinx.android.synthetic.main.theme_badge_card.view.*

/**
 * Card that wraps a ThemeMultiLineListItem and forwards its badge, text and icon values to it.
 */
class ThemeBadgeCard(context: Context, attrs: AttributeSet? = null) : CardView(context, attrs) {

	var badgeColor: Int? = null
		set(newValue) {
			field = newValue
			listItem.badgeColor = field
		}
	var badgeLabel: String? = null
		set(newValue) {
			field = newValue
			listItem.badgeLabel = field
		}
	var displayTextEnd: String? = null
		set(newValue) {
			field = newValue
			listItem.displayTextEnd = field
		}

	var primaryText: String? = null
		set(newValue) {
			field = newValue
			listItem.primaryText = field
		}

	var secondaryText: String? = null
		set(newValue) {
			field = newValue
			listItem.secondaryText = field
		}

	init {
		// Must run before any setter, because each setter writes to listItem, which exists only
		// after inflation.
		inflate(context, R.layout.theme_badge_card, this)

		attrs?.let {
			val typedArray = context.obtainStyledAttributes(it, R.styleable.ThemeBadgeCard, 0,0)

			badgeLabel = typedArray.getString(R.styleable.ThemeBadgeCard_theme_badge_label)
			badgeColor = typedArray.getColorOrNull(R.styleable.ThemeBadgeCard_theme_badge_color)
			primaryText = typedArray.getString(R.styleable.ThemeBadgeCard_theme_primaryText)
			secondaryText = typedArray.getString(R.styleable.ThemeBadgeCard_theme_secondaryText)
			displayTextEnd = typedArray.getString(R.styleable.ThemeBadgeCard_theme_displayTextEnd)

			// -1 means the attribute was not set, in which case the icon is left unchanged.
			val resourceId = typedArray.getResourceId(R.styleable.ThemeBadgeCard_theme_leadingIconBig, -1)
			if(resourceId != -1) {
				setLeadingIconBig(context.getDrawableCompat(resourceId))
			}

			typedArray.recycle()
		}
	}

	// Both overloads delegate to listItem; this one takes a ready drawable, while the other passes
	// a uri string through unchanged.
	fun setLeadingIconBig(logoDrawable: Drawable?) {
		listItem.setLeadingIconBig(logoDrawable)
	}

	fun setLeadingIconBig(uri: String?) {
		listItem.setLeadingIconBig(uri)
	}

	companion object
}
