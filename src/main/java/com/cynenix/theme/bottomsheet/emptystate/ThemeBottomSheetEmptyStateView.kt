/*
 * Shows an empty state made of an icon, a title, a description and a button, built from an
 * inflated layout. Each property setter stores its value and copies it into the matching child
 * view. The text setters hide their view when the value is null or blank. XML attributes are read
 * after inflation and applied through the same setters.
 */
package com.cynenix.theme.bottomsheet.emptystate

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.cynenix.theme.R
import com.cynenix.utils.getDrawableCompat

class ThemeBottomSheetEmptyStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var title: String? = null
        set(value) {
            field = value
            findViewById<AppCompatTextView>(R.id.bottomSheetTitle).run {
                text = value
                // A null, empty or whitespace-only value such as "  " sets the view to GONE, so
                // the layout closes up around it.
                isVisible = !value.isNullOrBlank()
            }
        }

    var description: String? = null
        set(value) {
            field = value
            findViewById<AppCompatTextView>(R.id.bottomSheetDescription).run {
                text = value
                isVisible = !value.isNullOrBlank()
            }
        }

    var buttonLabel: String? = null
        set(value) {
            field = value
            findViewById<Button>(R.id.bottomSheetButton).run {
                text = value
                isVisible = !value.isNullOrBlank()
            }
        }

    var buttonOnClickListener: OnClickListener? = null
        set(value) {
            field = value
            // Passing null removes the button's click listener.
            findViewById<Button>(R.id.bottomSheetButton).setOnClickListener(value)
        }

    var emptyStateIcon: Drawable? = null
        set(value) {
            field = value
            findViewById<ImageView>(R.id.emptyStateImage).setImageDrawable(value)
        }

    init {
        // Must come before the attribute reads below, because every setter finds its child view in
        // this layout.
        inflate(context, R.layout.theme_view_bottomsheet_empty_state, this)

        if (attrs != null) {
            val arr = context.obtainStyledAttributes(
                attrs, R.styleable.ThemeBottomSheetEmptyStateView, 0, 0
            )

            title = arr.getString(R.styleable.ThemeBottomSheetEmptyStateView_theme_titleText)
            description = arr.getString(R.styleable.ThemeBottomSheetEmptyStateView_theme_descriptionText)
            buttonLabel = arr.getString(R.styleable.ThemeBottomSheetEmptyStateView_theme_buttonLabel)
            // A resource id of 0 means the attribute is absent; the icon is then left unset rather
            // than cleared.
            arr.getResourceId(R.styleable.ThemeBottomSheetEmptyStateView_theme_emptyStateIcon, 0).let {
                if (it != 0) emptyStateIcon = context.getDrawableCompat(it)
            }

            arr.recycle()
        }

        // Applied after the attributes are read, so it replaces any background given in XML.
        setBackgroundColor(ContextCompat.getColor(context, R.color.theme_backgroundMain))
    }
}
