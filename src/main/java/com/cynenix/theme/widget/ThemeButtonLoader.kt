/*
 * A button that shows either an animated loader or a search icon through the progressbutton
 * library's drawable helpers. Setting loading swaps the loader in or out beside the trimmed text,
 * or falls back to the search icon when the text is blank. updateUI runs after every text change
 * and at the end of each loading change, and it sizes the button for icon-only or text content.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.LifecycleOwner
import com.github.razir.progressbutton.activeViews
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.cleanUpDrawable
import com.github.razir.progressbutton.animateTextChange
import com.github.razir.progressbutton.isAnimatorAttached
import com.github.razir.progressbutton.showDrawable
import com.cynenix.utils.getDrawableCompat
import com.cynenix.theme.R

open class ThemeButtonLoader @JvmOverloads constructor(context: Context,
                             attrs: AttributeSet? = null,
                             defStyleAttr: Int = R.attr.theme_buttonLoaderStyle) :
        AppCompatButton(context, attrs, defStyleAttr) {

    private val loaderDrawable by lazy {
        context.getDrawableCompat(R.drawable.theme_animated_loader)
    }
    /**
     * The search icon's bounds are a square three grid units wide, fixed once on first use.
     */
    private val searchDrawable by lazy {
        context.getDrawableCompat(R.drawable.theme_ic_search)?.apply {
            val padding = resources.getDimensionPixelSize(R.dimen.theme_gridunit_3)
            setBounds(0, 0, padding, padding)
        }
    }

    /**
     * Starts true only if the library already tracks this view as active; the initializer sets the
     * field without running the setter.
     */
    var loading = activeViews.containsKey(this)
        set(value) {
            field = value

            // Decides the loader's gravity and text margin, and whether the left padding or all
            // padding changes.
            val hasText = !text.isNullOrBlank()

            if (value) {
                showDrawable(requireNotNull(loaderDrawable)) {
                    this.buttonText = text.toString().trim()
                    this.gravity = if (hasText) {
                        0
                    } else {
                        2
                    }
                    this.textMarginPx = if (hasText) loadingMargin else 0
                }
                if (hasText) {
                    setPadding(loaderPadding, paddingTop, paddingRight, paddingBottom)
                } else {
                    setPadding(0, 0, 0, 0)
                }
            } else {
                if (hasText) {
                    val shownText = text.toString().trim()
                    cleanUpDrawable()
                    // When an animator is attached through bindProgressButton, the restored label
                    // animates in; otherwise it is set directly.
                    if (isAnimatorAttached()) {
                        animateTextChange(SpannableString(shownText))
                    } else {
                        super.setText(shownText)
                    }

                    setPadding(defaultPadding, paddingTop, paddingRight, paddingBottom)
                } else {
                    showSearchIcon()
                }
            }

            updateUI()
        }

    private val loadingMargin: Int = resources.getDimensionPixelSize(R.dimen.theme_button_loader_loading_margin)
    private val defaultPadding: Int = resources.getDimensionPixelSize(R.dimen.theme_button_loader_default_margin)
    private val loaderPadding: Int = resources.getDimensionPixelSize(R.dimen.theme_button_loader_loader_default_margin)

    private val minWidthDefault: Int = resources.getDimensionPixelSize(R.dimen.theme_button_min_width_default)
    private val dimenIconOnly: Int = resources.getDimensionPixelSize(R.dimen.theme_button_icon_only)

    init {

        var loaderDimen = 0
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.ThemeButtonLoader, defStyleAttr, 0)
            loaderDimen = a.getDimensionPixelSize(R.styleable.ThemeButtonLoader_theme_loaderDimen, a.resources.getDimensionPixelSize(R.dimen.theme_gridunit_3))
            a.recycle()
        }

        // Without attrs, loaderDimen stays 0 and the loader gets 0-by-0 bounds; its tint follows
        // the button's default text color.
        loaderDrawable?.apply {
            setBounds(0, 0, loaderDimen, loaderDimen)
            setTint(textColors.defaultColor)
        }

        // Runs here because the width dimensions above are now initialized; a blank starting label
        // then shows the search icon with zero padding.
        updateUI()

        if (text.isNullOrBlank()) showSearchIcon()
        else setPadding(defaultPadding, 0, defaultPadding, 0)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // A disabled button drops to a quarter opacity.
        alpha = if (enabled) 1F else 0.25F
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        updateUI()
    }

    fun bindProgressButton(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.bindProgressButton(this)
    }

    fun showSearchIcon() {
        showDrawable(requireNotNull(searchDrawable)) {
            this.gravity = 2
        }
        setPadding(0, 0, 0, 0)
    }

    fun updateUI() {
        // Blank text pins both min and max width to dimenIconOnly; any other text lets the width
        // grow without bound above minWidthDefault.
        if (text.isNullOrBlank()) {
            maxWidth = dimenIconOnly
            minWidth = dimenIconOnly
        } else {
            maxWidth = Int.MAX_VALUE
            minWidth = minWidthDefault
        }
    }
}
