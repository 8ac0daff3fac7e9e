/*
 * Shows three amount-and-label pairs for available, used and included values, each a String
 * property written straight into its own TextView. All six can be set from XML attributes in init
 * or from code afterwards. The view does no formatting or arithmetic, so callers pass finished
 * text, and a null clears that TextView.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cynenix.theme.R

class ThemeMoBeStatisticsBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Each setter looks up its TextView by id on every call and needs the inflated layout, which
     * holds because init inflates before assigning.
     */
    var availableAmountText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.availableAmount).text = value
        }
    var usedAmountText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.usedAmount).text = value
        }
    var includedAmountText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.includedAmount).text = value
        }
    var availableLabelText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.availableLabel).text = value
        }
    var usedLabelText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.usedLabel).text = value
        }
    var includedLabelText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.includedLabel).text = value
        }

    init {
        inflate(context, R.layout.theme_view_mobe_statistics_bar, this)

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs,
                                                   R.styleable.ThemeMoBeStatisticsBar,
                                                   0,
                                                   0)
            // getString returns null for an absent attribute, which clears that text.
            availableAmountText = a.getString(R.styleable.ThemeMoBeStatisticsBar_theme_availableAmountText)
            usedAmountText = a.getString(R.styleable.ThemeMoBeStatisticsBar_theme_usedAmountText)
            includedAmountText = a.getString(R.styleable.ThemeMoBeStatisticsBar_theme_includedAmountText)
            availableLabelText = a.getString(R.styleable.ThemeMoBeStatisticsBar_theme_availableLabelText)
            usedLabelText = a.getString(R.styleable.ThemeMoBeStatisticsBar_theme_usedLabelText)
            includedLabelText = a.getString(R.styleable.ThemeMoBeStatisticsBar_theme_includedLabelText)
            // The TypedArray must not be read after recycle.
            a.recycle()
        }
    }
}
