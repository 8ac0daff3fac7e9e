/*
 * A full-screen loader that shows a progress bar or an indeterminate spinner with primary and
 * secondary texts, then switches to success texts, a check mark or image, and an optional done
 * button. Values read from XML in init, or set later, go through property setters that write
 * straight into the inflated child views. The progress and indeterminate setters both call
 * updateVisibility, which decides between the working state and the finished state. startAnimation
 * moves progress from 0 to 100 over one second, so the finished state only appears once the
 * animation ends and indeterminate is false.
 */
package com.cynenix.theme.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.firebase.database.Transaction
import com.cynenix.theme.R

import kotlinx.android.synthetic.main.theme_full_screen_loader.view.*

class ThemeFullScreenLoader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    // The initial values of these properties are stored without running their setters, so nothing
    // touches a child view before the layout is inflated in init.
    var primaryText: String? = null
        set(value) {
            field = value
            primary.text = value
        }

    var secondaryText: String? = null
        set(value) {
            field = value
            secondary.text = value
        }

    var primarySuccessfulText: String? = null
        set(value) {
            field = value
            primarySuccessful.text = value
        }

    var secondarySuccessfulText: String? = null
        set(value) {
            field = value
            secondarySuccessful.text = value
        }

    var imageDrawable: Drawable? = null
        set(value) {
            field = value
            // A null drawable hides the image, and updateVisibility then shows the tinted check
            // mark in its place once loading is complete.
            image.setImageDrawable(field)
            image.visibility = if (field == null) View.GONE else View.VISIBLE
        }

    var doneButtonText: String? = null
        set(value) {
            field = value
            doneButton.text = field
        }

    fun setDoneButtonClickListener(listener: () -> Unit) {
        // Each call replaces the previous listener rather than adding another.
        doneButton.setOnClickListener {
            listener()
        }
    }

    // The finished state needs exactly 100, so values above the bar's maximum never count as
    // complete.
    var progress: Int = 0
        set(value) {
            field = value
            progressBar.progress = value
            updateVisibility()
        }

    var indeterminate: Boolean = true
        set(value) {
            field = value
            // INVISIBLE rather than GONE keeps both bars' space in the layout, so swapping them
            // does not shift the texts.
            progressBar.visibility = if (value) View.INVISIBLE else View.VISIBLE
            progressBarIndeterminate.visibility = if (value) View.VISIBLE else View.INVISIBLE
            updateVisibility()
        }

    @ColorInt
    var tint: Int = getColorCompat(R.color.theme_success)
        set(value) {
            field = value
            checkImage.setColorFilter(value)
            progressBar.progressDrawable.setTint(value)
            progressBarIndeterminate.indeterminateDrawable.setTint(value)
        }

    private var animator: ValueAnimator? = null

    init {
        // Inflation must come first because every setter below writes into the inflated child
        // views.
        View.inflate(context, R.layout.theme_full_screen_loader, this)
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.ThemeFullScreenLoader, 0, 0)
            primaryText = array.getString(R.styleable.ThemeFullScreenLoader_theme_primaryText)
            secondaryText = array.getString(R.styleable.ThemeFullScreenLoader_theme_secondaryText)
            imageDrawable = array.getDrawable(R.styleable.ThemeFullScreenLoader_theme_image)
            doneButtonText = array.getString(R.styleable.ThemeFullScreenLoader_theme_doneButtonText)
            primarySuccessfulText = array.getString(R.styleable.ThemeFullScreenLoader_theme_primarySuccessfulText)
            secondarySuccessfulText = array.getString(R.styleable.ThemeFullScreenLoader_theme_secondarySuccessfulText)
            indeterminate = array.getBoolean(R.styleable.ThemeFullScreenLoader_theme_indeterminate, true)
            tint = array.getColor(R.styleable.ThemeFullScreenLoader_theme_tint, getColorCompat(R.color.theme_success))

            // The typed array is recycled only after every attribute has been read from it.
            array.recycle()
        }
    }

    fun startAnimation() {
        // Cancelling any running animator keeps two animations from writing progress at the same
        // time.
        animator?.cancel()
        animator = ValueAnimator.ofInt(0, 100).apply {
            duration = 1000
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                // Each frame goes through the progress setter, so visibility is re-evaluated; the
                // last frame sets 100.
                progress = animatedValue as Int
            }
            start()
        }
    }

    fun updateVisibility() {
        // For example, progress 100 with indeterminate false is complete, but if doneButtonText is
        // empty the done button stays hidden, and if imageDrawable is set the check mark stays
        // hidden.
        val complete = progress == 100 && !indeterminate
        doneButton.visibility = if (complete && !doneButtonText.isNullOrEmpty()) View.VISIBLE else View.GONE
        checkImage.visibility = if (complete && imageDrawable == null) View.VISIBLE else View.GONE
        // The success and working texts use INVISIBLE, so the layout keeps its size when they
        // swap.
        primarySuccessful.visibility = if (complete) View.VISIBLE else View.INVISIBLE
        secondarySuccessful.visibility = if (complete) View.VISIBLE else View.INVISIBLE
        primary.visibility = if (complete) View.INVISIBLE else View.VISIBLE
        secondary.visibility = if (complete) View.INVISIBLE else View.VISIBLE
    }

    companion object
}
