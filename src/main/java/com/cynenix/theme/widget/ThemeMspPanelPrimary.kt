/*
 * Binds a panel layout's title, label, primary and secondary texts and two buttons to properties
 * whose setters look up the inflated child view by id and push the value into it. Property
 * initializers write backing fields only, so no setter touches a view before init inflates the
 * layout. When XML attributes are given, init feeds them through the same setters in a fixed
 * order, and several setters share one view, so a later assignment can undo an earlier one.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.cynenix.theme.R
import com.cynenix.theme.ThemeButton

class ThemeMspPanelPrimary @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    var title: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.mspPanelPrimaryTitleText).text = value
        }

    /**
     * Only switches the title's visibility: false makes it GONE, not merely invisible.
     */
    var expanded = false
        set(value) {
            field = value
            findViewById<TextView>(R.id.mspPanelPrimaryTitleText).isVisible = value
        }

    var icon: Drawable? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.mspPanelPrimaryTitleText).apply {
                setCompoundDrawablesWithIntrinsicBounds(value, null, null, null)
            }
        }

    var label: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.mspPanelPrimaryLabelText).apply {
                text = value
                // A null or empty label hides the label view entirely (GONE), so it takes no
                // space.
                isVisible = !value.isNullOrEmpty()
            }
        }

    var primary: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.mspPanelPrimaryPrimaryText).apply {
                text = value
                // Unlike the label, an empty primary text keeps its space (INVISIBLE), so the
                // views around it do not shift.
                isInvisible = value.isNullOrEmpty()
            }
        }

    var secondary: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.mspPanelPrimarySecondaryText).apply {
                text = value
                isInvisible = value.isNullOrEmpty()
            }
        }

    /**
     * Writes the same visibility as the primary and secondary setters, so whichever runs last
     * wins: collapsed = false after primary = "" makes the empty view VISIBLE again.
     */
    var collapsed: Boolean = false
        set(value) {
            field = value
            findViewById<TextView>(R.id.mspPanelPrimaryPrimaryText).apply {
              isVisible = !value
            }
            findViewById<TextView>(R.id.mspPanelPrimarySecondaryText).apply {
                isVisible = !value
            }
        }

    var buttonLabel: String? = null
        set(value) {
            field = value
            findViewById<ThemeButton>(R.id.mspPanelPrimaryButton).apply {
                this.text = value
                // Drives the same button's visibility as buttonVisible: a null or empty label
                // hides it even if buttonVisible was set to true.
                isVisible = !value.isNullOrEmpty()
            }
        }

    var buttonVisible: Boolean = false
        set(value) {
            field = value
            findViewById<ThemeButton>(R.id.mspPanelPrimaryButton).isVisible = value
        }

    var buttonRightIcon: Drawable? = null
        set(value) {
            field = value
            findViewById<ThemeButton>(R.id.mspPanelPrimaryButton).apply {
                // Uses the absolute right side, whereas the secondary button's icon uses the
                // relative start side, which flips in right-to-left layouts.
                setCompoundDrawablesWithIntrinsicBounds(null, null, value, null)
            }
        }

    val primaryButton: ThemeButton
    val secondaryButton: ThemeButton

    var buttonSecondaryVisible: Boolean = false
        set(value) {
            field = value
            findViewById<ThemeButton>(R.id.mspPanelSecondaryButton).isVisible = value
        }

    var buttonSecondaryIcon: Drawable? = null
        set(value) {
            field = value
            findViewById<ThemeButton>(R.id.mspPanelSecondaryButton).apply {
                setCompoundDrawablesRelativeWithIntrinsicBounds(value, null, null, null)
            }
        }

    init {
        inflate(context, R.layout.theme_view_msp_panel_primary, this)
        // Without attributes no setter runs, so every child keeps the state defined in the layout
        // file.
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.ThemeMspPanelPrimary, 0, 0)

            title = a.getString(R.styleable.ThemeMspPanelPrimary_theme_title)
            label = a.getString(R.styleable.ThemeMspPanelPrimary_theme_label)
            primary = a.getString(R.styleable.ThemeMspPanelPrimary_theme_primaryText)
            secondary = a.getString(R.styleable.ThemeMspPanelPrimary_theme_secondaryText)
            buttonVisible = a.getBoolean(R.styleable.ThemeMspPanelPrimary_theme_buttonVisible,false)
            // Order matters: buttonLabel runs after buttonVisible, so theme_buttonVisible="true"
            // without theme_buttonText still leaves the button hidden.
            buttonLabel = a.getString(R.styleable.ThemeMspPanelPrimary_theme_buttonText)
            buttonRightIcon = a.getDrawable(R.styleable.ThemeMspPanelPrimary_theme_buttonRightIcon)
            buttonSecondaryVisible = a.getBoolean(R.styleable.ThemeMspPanelPrimary_theme_buttonSecondaryVisible,false)
            buttonSecondaryIcon = a.getDrawable(R.styleable.ThemeMspPanelPrimary_theme_buttonSecondaryIcon)
            icon = a.getDrawable(R.styleable.ThemeMspPanelPrimary_theme_icon)
            expanded = a.getBoolean(R.styleable.ThemeMspPanelPrimary_theme_expanded,false)
            // Assigned last, so it overrides the INVISIBLE state that primary and secondary set
            // for empty text, giving GONE when true and VISIBLE when false.
            collapsed = a.getBoolean(R.styleable.ThemeMspPanelPrimary_theme_collapsed,false)

            a.recycle()
        }

        // These vals can only be filled after inflate has added the buttons as children.
        primaryButton = findViewById(R.id.mspPanelPrimaryButton)
        secondaryButton = findViewById(R.id.mspPanelSecondaryButton)

        setBackgroundColor(ContextCompat.getColor(context,R.color.theme_backgroundMain))
    }
}
