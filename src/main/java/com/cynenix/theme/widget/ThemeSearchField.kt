package com.cynenix.theme.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.cynenix.theme.R

/**
 * Simple styled search field that has a search icon, an entry field and an optional close action
 *
 * The default style is specified by [R.attr.theme_searchFieldStyle]
 *
 */
class ThemeSearchField @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.theme_searchFieldStyle,
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
    }

    /**
     * Sets the content hint of the search field
     */
    var hint: String? = null
        set(value) {
            field = value
            val editText = findViewById<EditText>(R.id.editText)
            editText.hint = value
        }

    /**
     * Hides the search icon from the view (default is visible)
     */
    var iconVisible = true
        set(value) {
            field = value
            // The icon stays hidden whenever the minimum height is under 40dp, even if it is
            // requested.
            val forcedGone = minimumHeight < 40.dpToPx()
            val iconVisible = field && !forcedGone
            val searchIcon = findViewById<ImageView>(R.id.iconSearch)
            searchIcon.visibility = if (iconVisible) View.VISIBLE else View.GONE

            // With the icon hidden, the field gets 8dp start padding instead of none.
            setPadding(if (iconVisible) 0 else 8.dpToPx(), 0, 0, 0)
        }

    /**
     * Hides the close action from the view (default is visible)
     */
    var closeActionVisible = true
        set(value) {
            field = value
            val closeAction = findViewById<ImageView>(R.id.closeAction)
            closeAction.visibility = if (field) View.VISIBLE else View.GONE
        }

    init {
        // The layout must be inflated before the attributes are applied, because every setter
        // looks up its child view by id.
        inflate(context, R.layout.theme_view_search_field, this)

        ContextCompat.getDrawable(context, R.drawable.theme_ic_search)

        // Without attrs the setters never run, so the child views keep the layout's own hint and
        // visibility.
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.ThemeSearchField, defStyleAttr, 0).apply {
                this@ThemeSearchField.hint = getString(R.styleable.ThemeSearchField_theme_hint)
                this@ThemeSearchField.iconVisible =
                    getBoolean(R.styleable.ThemeSearchField_theme_icon_visible, true)
                this@ThemeSearchField.closeActionVisible =
                    getBoolean(R.styleable.ThemeSearchField_theme_close_action, true)

                recycle()
            }
        }

        val closeAction = findViewById<ImageView>(R.id.closeAction)
        // Tapping close only clears the text. Focus and the close action's visibility are left as
        // they were.
        closeAction.setOnClickListener {
            val editText = findViewById<EditText>(R.id.editText)
            editText.text.clear()
        }
    }
}
