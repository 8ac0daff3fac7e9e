/*
 * Section title row that inflates a label and a divider into this vertical LinearLayout, where the
 * divider setter also chooses the label's top spacing. Inflation runs before the attributes are
 * read because both setters look up children by id.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cynenix.theme.R

class ThemeSectionHeader(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var divider = false
        set(divider) {
            field = divider
            // With a divider the label gets the larger ms top spacing, otherwise xs, truncated to
            // whole pixels by toInt.
            findViewById<View>(R.id.headerDivider).visibility = if (divider) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.label).run {
                (layoutParams as LinearLayout.LayoutParams)
                    .topMargin = resources.getDimension(
                    if (divider) R.dimen.theme_vertical_spacing_ms
                    else R.dimen.theme_vertical_spacing_xs
                ).toInt()
            }
        }

    var text: String? = null
        set(text) {
            field = text
            findViewById<TextView>(R.id.label).setText(text)
        }

    init {
        inflate(context, R.layout.theme_view_section_header, this)
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.ThemeSectionHeader, 0, 0).apply {
                text = getString(R.styleable.ThemeSectionHeader_theme_text)
                // Text is read before divider, and a missing text attribute gives null, which
                // leaves the label empty.
                divider = getBoolean(R.styleable.ThemeSectionHeader_theme_divider, false)
                recycle()
            }
        }
        setBackgroundColor(ContextCompat.getColor(context, R.color.theme_backgroundMain))
        orientation = LinearLayout.VERTICAL
    }
}
