/*
 * Inflates a trip-step layout into this ConstraintLayout and exposes its texts, icon and tint as
 * properties whose setters write straight into child views, looked up by id on every call. The
 * start and end rows each have a time, dot and text that are shown or hidden together. Both
 * setters of a row pass their own value's nullness to one visibility helper, so whichever was set
 * last decides. init inflates first, then, only when XML attributes are given, applies them
 * through the same setters and recycles the typed array.
 */
package com.cynenix.theme.tripdetails

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.cynenix.theme.R

/**
 * Intermediate step of a trip, with start and end times, texts, a description and an icon.
 */
class ThemeIntermediateStep(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * The description of the step (set to null if not description must be displayed
     */
    var description: String? = null
        set(value) {
            field = value
            // A null description clears the text but, unlike the start and end texts, leaves the
            // view visible.
            findViewById<TextView>(R.id.intermediateStepDescription).text = value
        }

    /**
     * The end text of the step: if null, the end time, dot and text are hidden
     */
    var endText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.intermediateStepEndText).text = value
            // Visibility follows this value alone: a null endText hides the end time too, even if
            // endTime is set.
            setEndVisibility(value != null)
        }

    /**
     * The end time of the step: it can be null
     */
    var endTime: CharSequence? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.intermediateStepEndTime).text = value
            // Setting a non-null endTime after a null endText shows the end row again, with an
            // empty text.
            setEndVisibility(value != null)
        }

    /**
     * Icon of the step
     */
    var icon: Drawable? = null
        set(value) {
            field = value
            // A null drawable clears the icon.
            findViewById<AppCompatImageView>(R.id.intermediateStepIcon).setImageDrawable(value)
        }

    /**
     * The start text of the step: if null, the start time, dot and text are hidden
     */
    var startText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.intermediateStepStartText).text = value
            setStartVisibility(value != null)
        }

    /**
     * The start time of the step
     */
    var startTime: CharSequence? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.intermediateStepStartTime).text = value
            // In init startTime is applied before startText, so with attributes the start row's
            // visibility is decided by startText; likewise endText decides the end row.
            setStartVisibility(value != null)
        }

    /**
     * The end row's time, dot and text always change visibility together; GONE also frees their
     * space in the layout.
     */
    private fun setEndVisibility(isVisible: Boolean) {
        findViewById<TextView>(R.id.intermediateStepEndTime).visibility =
            if (isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        findViewById<ImageView>(R.id.intermediateStepEndDot).visibility =
            if (isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        findViewById<TextView>(R.id.intermediateStepEndText).visibility =
            if (isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    private fun setStartVisibility(isVisible: Boolean) {
        findViewById<TextView>(R.id.intermediateStepStartTime).visibility =
            if (isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        findViewById<ImageView>(R.id.intermediateStepStartDot).visibility =
            if (isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        findViewById<TextView>(R.id.intermediateStepStartText).visibility =
            if (isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    // Declared before init, so its initial value is stored before the attributes are applied
    var color: Int = 0xFF25262E.toInt()
        set(value) {
            // The declared initial value is stored without running this setter, so the dots and
            // line get no tint until color is assigned.
            field = value

            ImageViewCompat.setImageTintList(findViewById<ImageView>(R.id.intermediateStepStartDot),
                ColorStateList.valueOf(value)
            )
            ImageViewCompat.setImageTintList(findViewById<ImageView>(R.id.intermediateStepEndDot),
                ColorStateList.valueOf(value)
            )
            ImageViewCompat.setImageTintList(findViewById<ImageView>(R.id.intermediateStepLine),
                ColorStateList.valueOf(value)
            )
        }

    init {
        // Inflation must come first: every setter below looks up its child views by id and would
        // throw on an empty layout.
        inflate(context, R.layout.theme_view_intermediate_step, this)

        if (attrs != null) {
            context.obtainStyledAttributes(
                attrs,
                R.styleable.ThemeIntermediateStep,
                0,
                0
            ).also {
                description = it.getString(R.styleable.ThemeIntermediateStep_theme_step_description)
                startTime = it.getString(R.styleable.ThemeIntermediateStep_theme_step_startTime)
                startText = it.getString(R.styleable.ThemeIntermediateStep_theme_step_startText)
                endTime = it.getString(R.styleable.ThemeIntermediateStep_theme_step_endTime)
                endText = it.getString(R.styleable.ThemeIntermediateStep_theme_step_endText)
                // A missing theme_step_color attribute falls back to the theme_icon color
                // resource, not to the declared initial value.
                color = it.getColor(R.styleable.ThemeIntermediateStep_theme_step_color,
                    ContextCompat.getColor(context, R.color.theme_icon)
                )
                // getDrawable gives null when the attribute is absent, which leaves the icon
                // cleared.
                icon = it.getDrawable(R.styleable.ThemeIntermediateStep_theme_step_icon)

                // Recycled only after every attribute has been read, since the array cannot be
                // read afterwards.
                it.recycle()
            }
        }
    }
}
