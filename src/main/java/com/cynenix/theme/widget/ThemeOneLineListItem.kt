/*
 * Shows one list row: an optional leading icon, a primary text, an optional end text with its own
 * small icon, and a trailing area holding a switch, an icon or a progress loader. Every property
 * setter writes straight into a child view looked up by id, so those views must exist before any
 * setter runs; init inflates the layout first. The property defaults are field initialisers, so
 * they reach no view until the property is assigned. When XML attributes are given, init assigns
 * each property so its setter pushes the value into the layout. The trailing icon, selection and
 * progress setters each end by recomputing whether the trailing container is shown.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.cynenix.theme.R

/**
 * The default defStyleAttr points at theme_oneLineListItemStyle, so every generated constructor
 * overload picks up the themed default style.
 */
class ThemeOneLineListItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.theme_oneLineListItemStyle
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * A null drawable also collapses the icon with GONE, so it takes no space in the row; any
     * drawable makes it visible again.
     */
    var leadingIcon: Drawable? = null
        set(value) {
            field = value
            findViewById<ImageView>(R.id.iconStart).setImageDrawable(value)
            findViewById<ImageView>(R.id.iconStart).visibility =
                if (value == null) View.GONE else View.VISIBLE
        }

    var primaryText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.primary).text = value
        }

    var primaryTextEnd: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.primaryEnd).text = value
            findViewById<TextView>(R.id.primaryEnd).visibility =
                if (value == null) View.GONE else View.VISIBLE
        }

    var primaryTextEndLeadingIcon: Drawable? = null
        set(value) {
            field = value
            findViewById<AppCompatImageView>(R.id.primaryEndLeadingIcon).setImageDrawable(value)
            findViewById<AppCompatImageView>(R.id.primaryEndLeadingIcon).visibility =
                if (value == null) View.GONE else View.VISIBLE
        }

    /**
     * Null removes any tint; a colour int is applied through ImageView.setColorFilter, which tints
     * the drawable in SRC_ATOP mode and stays on the view if primaryTextEndLeadingIcon is replaced
     * later.
     */
    var primaryTextEndLeadingIconColor: Int? = null
        set(value) {
            field = value
            if (value == null) findViewById<AppCompatImageView>(R.id.primaryEndLeadingIcon)
                .clearColorFilter()
            else findViewById<AppCompatImageView>(R.id.primaryEndLeadingIcon).setColorFilter(value)
        }

    var trailingIcon: Drawable? = null
        set(value) {
            field = value
            findViewById<ImageView>(R.id.iconEnd).setImageDrawable(value)
            findViewById<ImageView>(R.id.iconEnd).visibility =
                if (value == null) View.GONE else View.VISIBLE
            // Runs after the field is stored because updateTrailingContainerVisible reads
            // trailingIcon itself.
            updateTrailingContainerVisible()
        }

    /**
     * The initial value is stored without running the setter, so the TextView keeps its layout
     * colour until this property is assigned; init assigns it only when attrs is non-null.
     */
    var primaryTextColor: Int = ContextCompat.getColor(context, R.color.theme_body)
        set(value) {
            field = value
            findViewById<TextView>(R.id.primary).setTextColor(value)
        }

    var primaryTextEndColor: Int = ContextCompat.getColor(context, R.color.theme_body)
        set(value) {
            field = value
            findViewById<TextView>(R.id.primaryEnd).setTextColor(value)
        }

    var selectionControl: Boolean = false
        set(value) {
            field = value
            findViewById<SwitchCompat>(R.id.selection).visibility =
                if (value) View.VISIBLE else View.GONE
            updateTrailingContainerVisible()
        }

    /**
     * Swaps which text gets the larger weight: true gives primary the minor weight and the end
     * container the major one, false the reverse. Both children wrap content, so the weights only
     * share out width left after measuring. For example, if the weights were 1 and 3, the heavier
     * side would get three quarters of the spare width.
     */
    var selfSizingSecondary: Boolean = false
        set(value) {
            field = value
            // The casts require both views to sit directly in a LinearLayout; any other parent
            // type makes them throw ClassCastException.
            val primaryContainer =
                findViewById<TextView>(R.id.primary).layoutParams as LinearLayout.LayoutParams
            val primaryEndContainer =
                findViewById<LinearLayout>(R.id.primaryEndContainer).layoutParams as LinearLayout.LayoutParams
            val minorWeight =
                resources.getInteger(R.integer.theme_list_self_sizing_minor_weight).toFloat()
            val majorWeight =
                resources.getInteger(R.integer.theme_list_self_sizing_major_weight).toFloat()
            if (value) {
                primaryContainer.width = ViewGroup.LayoutParams.WRAP_CONTENT
                primaryContainer.weight = minorWeight
                primaryEndContainer.width = ViewGroup.LayoutParams.WRAP_CONTENT
                primaryEndContainer.weight = majorWeight
            } else {
                primaryContainer.width = ViewGroup.LayoutParams.WRAP_CONTENT
                primaryContainer.weight = majorWeight
                primaryEndContainer.width = ViewGroup.LayoutParams.WRAP_CONTENT
                primaryEndContainer.weight = minorWeight
            }
            // Setting the params back through setLayoutParams makes the views lay out again with
            // the new weights.
            findViewById<TextView>(R.id.primary).layoutParams = primaryContainer
            findViewById<LinearLayout>(R.id.primaryEndContainer).layoutParams = primaryEndContainer
        }

    var showProgress: Boolean = false
        set(value) {
            field = value
            findViewById<ThemeLoader>(R.id.progressEnd).visibility =
                if (value) View.VISIBLE else View.GONE
            updateTrailingContainerVisible()
        }

    init {
        // Inflation has to come first, because the setters below and the switch and
        // trailingIconView fields all call findViewById.
        View.inflate(context, R.layout.theme_view_one_line_list_item, this)
        if (attrs != null) {
            // Styles are read with the given defStyleAttr and a defStyleRes of 0, so values come
            // from the XML attributes, the theme's default style and the theme.
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.ThemeOneLineListItem,
                defStyleAttr,
                0
            )
            // Each assignment runs its setter; trailingIcon, selectionControl and showProgress
            // each recompute the trailing container, so its visibility is final only after the
            // last of them.
            leadingIcon =
                typedArray.getDrawable(R.styleable.ThemeOneLineListItem_theme_leadingIcon)
            trailingIcon =
                typedArray.getDrawable(R.styleable.ThemeOneLineListItem_theme_trailingIcon)
            primaryText =
                typedArray.getString(R.styleable.ThemeOneLineListItem_theme_primaryText)
            primaryTextEnd =
                typedArray.getString(R.styleable.ThemeOneLineListItem_theme_primaryTextEnd)
            primaryTextEndLeadingIcon =
                typedArray.getDrawable(R.styleable.ThemeOneLineListItem_theme_primaryTextEndLeadingIcon)
            selectionControl =
                typedArray.getBoolean(R.styleable.ThemeOneLineListItem_theme_selectionControl, false)
            selfSizingSecondary =
                typedArray.getBoolean(
                    R.styleable.ThemeOneLineListItem_theme_selfSizingSecondary,
                    false
                )
            showProgress =
                typedArray.getBoolean(R.styleable.ThemeOneLineListItem_theme_showProgress, false)
            // A null result reaches the setter and clears the tint instead of applying a colour.
            primaryTextEndLeadingIconColor =
                typedArray.getColorOrNull(
                    R.styleable.ThemeOneLineListItem_theme_primaryTextEndLeadingIconColor
                )
            // Missing colours fall back to theme_body, matching the field defaults.
            primaryTextEndColor = typedArray.getColor(
                R.styleable.ThemeOneLineListItem_theme_primaryTextEndColor,
                ContextCompat.getColor(context, R.color.theme_body)
            )
            primaryTextColor =
                typedArray.getColor(
                    R.styleable.ThemeOneLineListItem_theme_primaryTextColor,
                    ContextCompat.getColor(context, R.color.theme_body)
                )
            // Returns the TypedArray to the shared pool; it must not be read after this.
            typedArray.recycle()
        }
    }

    // Looked up after the layout has been inflated
    val switch: SwitchCompat = findViewById(R.id.selection)

    val trailingIconView: ImageView = findViewById(R.id.iconEnd)

    /**
     * Shows the trailing container when any of the switch, trailing icon or progress loader is on,
     * and collapses it with GONE otherwise. For example, trailingIcon null, selectionControl false
     * and showProgress true gives VISIBLE.
     */
    fun updateTrailingContainerVisible() {
        findViewById<LinearLayout>(R.id.trailingContainer).visibility =
            if (selectionControl || trailingIcon != null || showProgress) View.VISIBLE else View.GONE
    }
}
