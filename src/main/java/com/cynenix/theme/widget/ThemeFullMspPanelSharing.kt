/*
 * Builds a two-section sharing panel by inflating a fixed layout into itself and exposing
 * properties whose setters push each value into a child view found by id. Each setter stores the
 * value in its backing field, then looks the child up again. Declared defaults such as null or
 * false go straight to the fields without running the setters, so the views keep their layout
 * state until a setter is called. When XML attributes are present, init reads them in a fixed
 * order through the setters, then sizes the secondary image by screen density and recycles the
 * array.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.cynenix.theme.R
import com.cynenix.theme.ThemeButton

class ThemeFullMspPanelSharing@JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
):ConstraintLayout(context, attrs) {

    /**
     * Only sets the title text; whether the title shows is decided by primaryExpanded, so a title
     * set while primaryExpanded is false stays hidden.
     */
    var primaryTitle: String? = null
        set(value) {
            field = value
            val themeFullMspPanelSharingPrimaryTitleText = findViewById<TextView>(R.id.fullMspPanelSharingPrimaryTitleText)
            themeFullMspPanelSharingPrimaryTitleText.text = value
        }
    /**
     * An empty or null label removes the view with GONE, so the layout closes up its space, unlike
     * the description texts, which use INVISIBLE.
     */
    var primaryLabel: String? = null
        set(value) {
            field = value
            val themeFullMspPanelHeaderText = findViewById<TextView>(R.id.fullMspPanelSharingPrimaryLabelText)
            themeFullMspPanelHeaderText.visibility = if (field.isNullOrEmpty()) View.GONE else View.VISIBLE
            themeFullMspPanelHeaderText.text = value
        }
    /**
     * INVISIBLE keeps the view's space, so hiding an empty description does not shift the views
     * around it.
     */
    var primaryTextPrimary: String? = null
        set(value) {
            field = value
            val themeFullMspPanelDescriptionPrimaryText = findViewById<TextView>(R.id.fullMspPanelSharingPrimaryPrimaryText)
            themeFullMspPanelDescriptionPrimaryText.visibility = if (field.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            themeFullMspPanelDescriptionPrimaryText.text = value
        }
    var primaryTextSecondary: String? = null
        set(value) {
            field = value
            val themeFullMspPanelDescriptionSecondaryText = findViewById<TextView>(R.id.fullMspPanelSharingPrimarySecondaryText)
            themeFullMspPanelDescriptionSecondaryText.visibility = if (field.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            themeFullMspPanelDescriptionSecondaryText.text = value
        }
    /**
     * The primaryButtonLabel setter also writes this button's visibility, and whichever runs last
     * wins. In init the label is read right after this, so with visible false and a label of
     * "Share" the button ends up VISIBLE, and with visible true and no label it ends up GONE.
     */
    var primaryButtonVisible: Boolean = false
        set(value) {
            field = value
            val themePerkPrimaryButton = findViewById<ThemeButton>(R.id.fullMspPanelSharingPrimaryButton)
            themePerkPrimaryButton.visibility = if (field) View.VISIBLE else View.GONE
        }
    var primaryButtonLabel: String? = null
        set(value) {
            field = value
            val themePerkPrimaryButton = findViewById<ThemeButton>(R.id.fullMspPanelSharingPrimaryButton)
            themePerkPrimaryButton.visibility = if (field.isNullOrEmpty()) GONE else View.VISIBLE
            themePerkPrimaryButton.text = value
        }
    /**
     * Uses absolute sides, so the icon stays on the right in right-to-left layouts, unlike
     * primaryButtonSecondaryIcon, which uses the relative start side.
     */
    var primaryButtonRightIcon: Drawable? = null
        set(value) {
            field = value
            val themePerkPrimaryButton = findViewById<ThemeButton>(R.id.fullMspPanelSharingPrimaryButton)
            themePerkPrimaryButton.setCompoundDrawablesWithIntrinsicBounds(null, null, value, null)
        }
    var primaryButtonSecondaryVisible: Boolean = false
        set(value) {
            field = value
            val primarySecondaryButton = findViewById<ThemeButton>(R.id.fullMspPanelSharingSecondaryButton)
            primarySecondaryButton.visibility = if (field) View.VISIBLE else View.GONE
        }

    /**
     * The first slot here is the start side: left in left-to-right layouts, right in right-to-left
     * ones.
     */
    var primaryButtonSecondaryIcon: Drawable? = null
        set(value) {
            field = value
            val primarySecondaryButton = findViewById<ThemeButton>(R.id.fullMspPanelSharingSecondaryButton)
            primarySecondaryButton.setCompoundDrawablesRelativeWithIntrinsicBounds(value, null, null, null)
        }

    /**
     * Puts the drawable left of the title text, so it is hidden together with the title when
     * primaryExpanded is false.
     */
    var primaryIcon: Drawable? = null
        set(value) {
            field = value
            val primarySecondaryButton = findViewById<TextView>(R.id.fullMspPanelSharingPrimaryTitleText)
            primarySecondaryButton.setCompoundDrawablesWithIntrinsicBounds(value, null, null, null)
        }
    /**
     * init reads this with a false default, so a panel declared in XML hides its title unless the
     * attribute is true.
     */
    var primaryExpanded: Boolean = false
        set(value) {
            field = value
            findViewById<TextView>(R.id.fullMspPanelSharingPrimaryTitleText).visibility = if (field) View.VISIBLE else View.GONE
        }
    /**
     * Same INVISIBLE rule as the primary description texts, applied to the lower section.
     */
    var secondaryTextPrimary: String? = null
        set(value) {
            field = value
            val themeFullMspPanelDescriptionPrimaryText = findViewById<TextView>(R.id.fullMspPanelSharingSecondaryPrimaryText)
            themeFullMspPanelDescriptionPrimaryText.visibility = if (field.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            themeFullMspPanelDescriptionPrimaryText.text = value
        }
    var secondaryTextSecondary: String? = null
        set(value) {
            field = value
            val themeFullMspPanelDescriptionSecondaryText = findViewById<TextView>(R.id.fullMspPanelSharingSecondarySecondaryText)
            themeFullMspPanelDescriptionSecondaryText.visibility = if (field.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            themeFullMspPanelDescriptionSecondaryText.text = value
        }

    /**
     * A null drawable clears the image; its width and height are set separately in init.
     */
    var secondaryImage: Drawable? = null
        set(value) {
            field = value
            val themeFullMspPanelImage: ImageView = findViewById(R.id.fullMspPanelSharingSecondaryImageView)
            themeFullMspPanelImage.setImageDrawable(value)
        }

    init {
        // Adds the layout's views as children of this ConstraintLayout; every findViewById in the
        // setters and the vals below needs this to have run first.
        inflate(context, R.layout.theme_view_full_msp_panel_sharing, this)

        if (attrs != null) {
            // No default style attribute or style resource is applied, since both are passed as 0.
            val params = context.obtainStyledAttributes(attrs, R.styleable.ThemeFullMspPanelSharing, 0, 0)

            // getString returns null for an absent attribute, so each unset description or label
            // ends up hidden by its setter, while the title only loses its text.
            primaryTitle = params.getString(R.styleable.ThemeFullMspPanelSharing_theme_primaryTitle)
            primaryLabel = params.getString(R.styleable.ThemeFullMspPanelSharing_theme_primaryLabel)
            primaryTextPrimary = params.getString(R.styleable.ThemeFullMspPanelSharing_theme_primaryTextPrimary)
            primaryTextSecondary = params.getString(R.styleable.ThemeFullMspPanelSharing_theme_primaryTextSecondary)
            primaryButtonVisible = params.getBoolean(R.styleable.ThemeFullMspPanelSharing_theme_primaryButtonVisible, false)
            primaryButtonLabel = params.getString(R.styleable.ThemeFullMspPanelSharing_theme_primaryButtonText)
            primaryButtonRightIcon = params.getDrawable(R.styleable.ThemeFullMspPanelSharing_theme_primaryButtonRightIcon)
            primaryButtonSecondaryVisible = params.getBoolean(R.styleable.ThemeFullMspPanelSharing_theme_primaryButtonSecondaryVisible, false)
            primaryButtonSecondaryIcon = params.getDrawable(R.styleable.ThemeFullMspPanelSharing_theme_primaryButtonSecondaryIcon)
            primaryIcon = params.getDrawable(R.styleable.ThemeFullMspPanelSharing_theme_primaryIcon)
            primaryExpanded = params.getBoolean(R.styleable.ThemeFullMspPanelSharing_theme_primaryExpanded, false)

            secondaryTextPrimary = params.getString(R.styleable.ThemeFullMspPanelSharing_theme_secondaryTextPrimary)
            secondaryTextSecondary = params.getString(R.styleable.ThemeFullMspPanelSharing_theme_secondaryTextSecondary)

            secondaryImage = params.getDrawable(R.styleable.ThemeFullMspPanelSharing_theme_secondaryImage)

            // Smaller image on low-density screens
            if(context.resources.displayMetrics.densityDpi < 360) {
                // A 320 dpi screen takes the small width and height, and a 480 dpi screen the
                // large ones. This sizing only happens when attrs were given, so a panel built
                // from code keeps the layout's own image size.
                findViewById<ImageView>(R.id.fullMspPanelSharingSecondaryImageView).layoutParams.height = context.resources.getDimensionPixelSize(R.dimen.theme_full_msp_panel_sharing_image_small_viewport_height)
                findViewById<ImageView>(R.id.fullMspPanelSharingSecondaryImageView).layoutParams.width = context.resources.getDimensionPixelSize(R.dimen.theme_full_msp_panel_sharing_image_small_viewport_width)
            } else {
                findViewById<ImageView>(R.id.fullMspPanelSharingSecondaryImageView).layoutParams.height = context.resources.getDimensionPixelSize(R.dimen.theme_full_msp_panel_sharing_image_large_viewport_height)
                findViewById<ImageView>(R.id.fullMspPanelSharingSecondaryImageView).layoutParams.width = context.resources.getDimensionPixelSize(R.dimen.theme_full_msp_panel_sharing_image_large_viewport_width)
            }

            // Returns the TypedArray for reuse, so every attribute read must come before this.
            params.recycle()
        }

        // Runs with or without attrs, so every panel gets the main background color.
        setBackgroundColor(ContextCompat.getColor(context, R.color.theme_backgroundMain))
    }

    // Looked up after the layout has been inflated in init
    val primaryPrimaryButton:ThemeButton = findViewById(R.id.fullMspPanelSharingPrimaryButton)
    val primarySecondaryButton:ThemeButton = findViewById(R.id.fullMspPanelSharingSecondaryButton)
    /**
     * These references let callers work on the views directly. Changes made through them are not
     * copied into the backing fields of the matching properties, such as secondaryImage.
     */
    val secondaryImageView:ImageView = findViewById(R.id.fullMspPanelSharingSecondaryImageView)

    companion object
}
