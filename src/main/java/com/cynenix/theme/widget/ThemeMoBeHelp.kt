/*
 * Shows a question text and a one-line help list item, with three properties that write straight
 * into those child views. Values come from XML attributes read once in init after inflation, or
 * from code afterwards.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cynenix.theme.R

class ThemeMoBeHelp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Each setter looks up its child view by id on every call, so it works only after inflate;
     * init assigns after inflating.
     */
    var questionText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.question).text = value
        }
    var helpItemIcon: Drawable? = null
        set(value) {
            field = value
            findViewById<ThemeOneLineListItem>(R.id.helpitem).leadingIcon = value
        }
    var helpItemText: String? = null
        set(value) {
            field = value
            findViewById<ThemeOneLineListItem>(R.id.helpitem).primaryText = value
        }

    init {
        inflate(context, R.layout.theme_view_mobe_help, this)

        if (attrs != null) {
            // No default style attribute or resource is passed.
            val a = context.obtainStyledAttributes(attrs,
                    R.styleable.ThemeMoBeHelp,
                    0,
                    0)
            questionText = a.getString(R.styleable.ThemeMoBeHelp_theme_questionText)
            helpItemIcon = a.getDrawable(R.styleable.ThemeMoBeHelp_theme_helpItemIcon)
            helpItemText = a.getString(R.styleable.ThemeMoBeHelp_theme_helpItemText)
            a.recycle()
        }
    }

}
