package com.cynenix.theme.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.cynenix.utils.getDrawableCompat
import com.cynenix.theme.R
import com.cynenix.theme.ThemeButton
import com.squareup.picasso.Picasso

/**
 * Full width view that can host up to two lines of text on the left.
 * It's optimized to take an optional icon at the beginning and end of the view.
 *
 *
 * A badge can be placed in the upper right corner of the view to call some attention to something.
 *
 *
 * The view also offers an optional progress wheel and a button to the right.
 *
 *
 * Can also host one of [android.widget.Switch] or [CheckBox] at the beginning or end of
 * the view.
 *
 *
 * Comes with setters or getters for primary and secondary text and support for icons and badges.
 */
open class ThemeMultiLineListItem constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * A small round label to place in the top right corner. Both content and hue are custom (see [badgeColor]).
     */
    var badgeLabel: String? = null
        set(value) {
            field = value
            findViewById<AppCompatTextView>(R.id.badge).text = value
            // The text is always set, but a blank label hides the badge.
            findViewById<AppCompatTextView>(R.id.badge).visibility = if (value == null || value.isBlank()) View.GONE else View.VISIBLE
        }

    var badgeColor: Int? = null
        set(value) {
            field = value
            // A null color leaves the previous text and background colors in place.
            if (value != null) {
                findViewById<AppCompatTextView>(R.id.badge).setTextColor(value)
                // The badge background uses the same color at a low alpha
                val background = Color.argb(25, Color.red(value), Color.green(value), Color.blue(value))

                (findViewById<AppCompatTextView>(R.id.badge).background as GradientDrawable).setColor(background)
            }
        }

    /**
     * The main text of this view.
     */
    var primaryText: String? = null
        set(value) {
            field = value
            findViewById<AppCompatTextView>(R.id.primary).text = value
        }

    @get:ColorInt
    @get:JvmName("getPrimaryTextColor")
    var primaryTextColor: Int = ContextCompat.getColor(context, R.color.theme_body)
        set(textColor) {
            field = textColor
            findViewById<AppCompatTextView>(R.id.primary).setTextColor(textColor)
        }

    /**
     * The secondary text of this view.
     */
    var secondaryText: String? = null
        set(value) {
            field = value
            findViewById<AppCompatTextView>(R.id.secondary).text = value
        }

    /**
     * Controls the maximum number of lines the secondary text will span.
     */
    var secondaryMaxLines: Int = Integer.MAX_VALUE
        set(value) {
            field = value
            // Integer.MAX_VALUE means the secondary text has no line limit.
            findViewById<AppCompatTextView>(R.id.secondary).maxLines = value
        }

    /**
     * Primary text to render at the end of this view.
     */
    var primaryTextEnd: String? = null
        set(value) {
            field = value
            findViewById<AppCompatTextView>(R.id.primaryEnd).text = value
            findViewById<AppCompatTextView>(R.id.primaryEnd).visibility = if (value == null) View.GONE else View.VISIBLE
            // The end container stays visible while either end text is non-null. An empty string
            // still counts as shown.
            findViewById<LinearLayout>(R.id.textEndContainer).visibility = if (value == null && secondaryTextEnd == null) View.GONE else View.VISIBLE
        }

    /**
     * Secondary text to render at the end of this view.
     */
    var secondaryTextEnd: String? = null
        set(value) {
            field = value
            findViewById<AppCompatTextView>(R.id.secondaryEnd).text = value
            findViewById<AppCompatTextView>(R.id.secondaryEnd).visibility = if (value == null) View.GONE else View.VISIBLE
            // Mirrors primaryTextEnd: the container hides only when both end texts are null.
            findViewById<LinearLayout>(R.id.textEndContainer).visibility = if (value == null && primaryTextEnd == null) View.GONE else View.VISIBLE
        }

    var image: Drawable? = null
        set(value) {
            field = value
            findViewById<AppCompatImageView>(R.id.imageEnd).setImageDrawable(value)
            findViewById<AppCompatImageView>(R.id.imageEnd).visibility = if (value == null) View.GONE else View.VISIBLE
        }

    var buttonText: String? = null
        set(text) {
            field = text
            findViewById<ThemeButton>(R.id.button).text = text
            findViewById<ThemeButton>(R.id.button).visibility = if (text == null) View.GONE else View.VISIBLE
        }

    /**
     * Text to render at the end of this view; hidden when null.
     */
    var displayTextEnd: String? = null
        set(value) {
            field = value
            findViewById<AppCompatTextView>(R.id.displayEnd).text = value
            findViewById<AppCompatTextView>(R.id.displayEnd).visibility = if (value == null) View.GONE else View.VISIBLE
        }

    /**
     * Drawable to render as leading icon at the left side of the view; hidden when null.
     */
    var leadingIcon: Drawable? = null
        set(value) {
            field = value
            Picasso.with(context).cancelRequest(findViewById<AppCompatImageView>(R.id.iconStart))
            findViewById<AppCompatImageView>(R.id.iconStart).setImageDrawable(value)
            findViewById<AppCompatImageView>(R.id.iconStart).visibility = if (value == null) View.GONE else View.VISIBLE
        }

    /**
     * Drawable to render as the big leading icon at the left side of the view; hidden when null.
     *
     * @param logoDrawable the icon to place
     */
    @JvmName("setLeadingIconBig")
    fun setLeadingIconBig(logoDrawable: Drawable?) {
        // Cancels any pending URL load into this view, so a late image cannot replace the drawable
        // set here.
        Picasso.with(context).cancelRequest(findViewById<AppCompatImageView>(R.id.iconStartBig))
        findViewById<AppCompatImageView>(R.id.iconStartBig).setImageDrawable(logoDrawable)
        findViewById<AppCompatImageView>(R.id.iconStartBig).visibility = if (logoDrawable == null) View.GONE else View.VISIBLE
    }

    /**
     * Drawable to render as trailing icon at the right side of the view; hidden when null.
     */
    var trailingIcon: Drawable? = null
        set(value) {
            field = value
            findViewById<AppCompatImageView>(R.id.iconEnd).setImageDrawable(value)
            findViewById<AppCompatImageView>(R.id.iconEnd).visibility = if (value == null) View.GONE else View.VISIBLE
        }

    var showProgress: Boolean = false
        set(value) {
            field = value
            findViewById<ThemeLoader>(R.id.progressEnd).visibility = if (value) View.VISIBLE else View.GONE
        }

    var selectionControl: Boolean = false
        set(value) {
            field = value
            findViewById<SwitchCompat>(R.id.selection).visibility = if (value) View.VISIBLE else View.GONE
        }

    var selectionControlChecked: Boolean = false
        set(value) {
            field = value
            findViewById<SwitchCompat>(R.id.selection).isChecked = value
        }

    var checkStartChecked: Boolean = false
        set(value) {
            field = value
            findViewById<AppCompatCheckBox>(R.id.checkStart).isChecked = value
        }

    var checkStartVisible: Boolean = false
        set(value) {
            field = value
            findViewById<AppCompatCheckBox>(R.id.checkStart).visibility = if (value) View.VISIBLE else View.GONE
        }

    var panelText: String? = null
        set(value) {
            field = value
            findViewById<AppCompatTextView>(R.id.panelTextEnd).text = value
            findViewById<AppCompatTextView>(R.id.panelTextEnd).visibility = if (value == null) View.GONE else View.VISIBLE
        }

    val imageView: ImageView

    /**
     * Property defaults only set backing fields, so no setter runs before this point. The layout
     * must be inflated first, because every setter below looks up child views.
     */
    init {
        View.inflate(context, R.layout.theme_view_multi_line_list_item, this)

        // Without attributes nothing below runs: no background is assigned and the child views
        // keep whatever the layout defines.
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.ThemeMultiLineListItem, 0, 0)
            badgeLabel = a.getString(R.styleable.ThemeMultiLineListItem_theme_badge_label)
            badgeColor = a.getColorOrNull(R.styleable.ThemeMultiLineListItem_theme_badge_color)
            image = a.getDrawable(R.styleable.ThemeMultiLineListItem_theme_image)
            leadingIcon = a.getDrawable(R.styleable.ThemeMultiLineListItem_theme_leadingIcon)
            trailingIcon = a.getDrawable(R.styleable.ThemeMultiLineListItem_theme_trailingIcon)
            primaryText = a.getString(R.styleable.ThemeMultiLineListItem_theme_primaryText)
            secondaryText = a.getString(R.styleable.ThemeMultiLineListItem_theme_secondaryText)
            primaryTextEnd = a.getString(R.styleable.ThemeMultiLineListItem_theme_primaryTextEnd)
            secondaryTextEnd = a.getString(R.styleable.ThemeMultiLineListItem_theme_secondaryTextEnd)
            displayTextEnd = a.getString(R.styleable.ThemeMultiLineListItem_theme_displayTextEnd)
            buttonText = a.getString(R.styleable.ThemeMultiLineListItem_theme_buttonText)

            selectionControl = a.getBoolean(R.styleable.ThemeMultiLineListItem_theme_selectionControl, false)
            showProgress = a.getBoolean(R.styleable.ThemeMultiLineListItem_theme_showProgress, false)
            checkStartVisible = a.getBoolean(R.styleable.ThemeMultiLineListItem_theme_checkStartVisible, false)
            checkStartChecked = a.getBoolean(R.styleable.ThemeMultiLineListItem_theme_checkStartChecked, false)
            // The checked state is applied during init, before any listener can be installed, so
            // no check callback fires from it.
            selectionControlChecked = a.getBoolean(R.styleable.ThemeMultiLineListItem_theme_selectionControlChecked, false)

            // -1 marks a missing attribute. The big icon is only set when a resource is given.
            val sidebarIcon = a.getResourceId(R.styleable.ThemeMultiLineListItem_theme_leadingIconBig, -1)
            if (sidebarIcon != -1) {
                setLeadingIconBig(context.getDrawableCompat(sidebarIcon))
            }
            val backgroundId = a.getResourceId(R.styleable.ThemeMultiLineListItem_theme_background, -1)
            // Falls back to the ripple background when no background attribute is given.
            background = context.getDrawableCompat(if (backgroundId == -1) R.drawable.theme_background_main_ripple else backgroundId)

            // A null panel text hides the panel view.
            panelText = a.getString(R.styleable.ThemeMultiLineListItem_theme_panelText)

            secondaryMaxLines = a.getInt(R.styleable.ThemeMultiLineListItem_theme_secondaryMaxLines, Integer.MAX_VALUE)

            val customPrimaryTextColor = a.getResourceId(R.styleable.ThemeMultiLineListItem_theme_primaryTextColor, -1)
            // Falls back to theme_body when no custom color resource is given. This passes through
            // the setter, so the view is colored too.
            primaryTextColor = if (customPrimaryTextColor == -1) getColorCompat(context, R.color.theme_body) else getColorCompat(context, customPrimaryTextColor)
            // All attribute reads must come before this call, because the array cannot be used
            // after recycling.
            a.recycle()
        }
        // Always assigned, with or without attributes. It is the same view the image setter
        // updates.
        imageView = findViewById<AppCompatImageView>(R.id.imageEnd)
    }

    /**
     * Install a [CompoundButton.OnCheckedChangeListener] on the start's [CheckBox].
     */
    fun setCheckListener(listener: CompoundButton.OnCheckedChangeListener?) {
        findViewById<AppCompatCheckBox>(R.id.checkStart).setOnCheckedChangeListener(listener)
    }

    /**
     * Install a function as checked change handler on the start's [CheckBox], this is more of a kotlin approach.
     */
    fun setCheckListener(listener: ((CompoundButton, Boolean) -> Unit)?) {
        // Adapts the Kotlin function to the platform listener. Null removes the current listener.
        findViewById<AppCompatCheckBox>(R.id.checkStart).setOnCheckedChangeListener(listener?.let { CompoundButton.OnCheckedChangeListener { buttonView, isChecked -> it(buttonView, isChecked) } })
    }

    /**
     * Install a [CompoundButton.OnCheckedChangeListener] on the end's [SwitchCompat].
     */
    fun setSelectionListener(listener: CompoundButton.OnCheckedChangeListener?) {
        findViewById<SwitchCompat>(R.id.selection).setOnCheckedChangeListener(listener)
    }

    /**
     * Install a function as checked change handler on the end's [SwitchCompat], this is more of a kotlin approach.
     */
    fun setSelectionListener(listener: ((CompoundButton, Boolean) -> Unit)?) {
        // Adapts the Kotlin function to the platform listener. Null removes the current listener.
        findViewById<SwitchCompat>(R.id.selection).setOnCheckedChangeListener(listener?.let { CompoundButton.OnCheckedChangeListener { buttonView, isChecked -> it(buttonView, isChecked) } })
    }

    fun setOnTrailingIconClickListener(listener: (() -> Unit)?) {
        // Even with a null listener a click listener is installed, so the icon becomes clickable
        // and clicks do nothing.
        findViewById<AppCompatImageView>(R.id.iconEnd).setOnClickListener { listener?.invoke() }
    }

    /**
     * Loads the leading icon from the given URL; clears it when the URL is null or blank.
     */
    fun setLeadingIcon(url: String?) {
        if (url == null || url.isBlank()) {
            // Goes through the property setter, which clears the drawable and hides the icon.
            leadingIcon = null
        } else {
            findViewById<AppCompatImageView>(R.id.iconStart).visibility = View.VISIBLE
            // Cancels an earlier load into the same view, so only the latest URL ends up shown.
            // The leadingIcon property keeps its previous value on this path.
            Picasso.with(context).cancelRequest(findViewById<AppCompatImageView>(R.id.iconStart))
            Picasso.with(context).load(url).into(findViewById<AppCompatImageView>(R.id.iconStart), null)
        }
    }

    /**
     * Loads the big leading icon from the given URL; clears it when the URL is null or blank.
     */
    fun setLeadingIconBig(url: String?) {
        if (url == null || url.isBlank()) {
            // The cast picks the Drawable overload. A bare null would match both setLeadingIconBig
            // overloads and would not compile.
            setLeadingIconBig(null as Drawable?)
        } else {
            findViewById<AppCompatImageView>(R.id.iconStartBig).visibility = View.VISIBLE
            // Cancels an earlier load into the same view, so only the latest URL ends up shown.
            Picasso.with(context).cancelRequest(findViewById<AppCompatImageView>(R.id.iconStartBig))
            Picasso.with(context).load(url).into(findViewById<AppCompatImageView>(R.id.iconStartBig), null)
        }
    }

    companion object
}
