/*
 * Wraps content in a FrameLayout whose rounded background is colored by a feedback level. The
 * level setter recolors the existing background in place according to its drawable type, or builds
 * a new GradientDrawable when there is none. The radius setter edits a gradient background but
 * replaces any other kind. createBackground reads both feedbackLevel and backgroundCornerRadiusDp,
 * so whichever property is set second reuses the drawable the first produced.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.cynenix.theme.R

/**
 * A view that shows its content on a background colored by its feedback level.
 */
class ThemeFeedbackStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        /**
         * An array position is the integer read from theme_feedback_level, so 0 selects Info and 4
         * selects None.
         */
        private val FEEDBACK_LEVELS = arrayOf(
            FeedbackLevel.Info,
            FeedbackLevel.Warning,
            FeedbackLevel.Error,
            FeedbackLevel.Success,
            FeedbackLevel.None
        )
    }

    /**
     * Returns an R.color resource id rather than a color value, and every caller passes it through
     * getColorCompat first.
     */
    fun backgroundColorFromFeedbackLevel(level: FeedbackLevel): Int {
        return when (level) {
            FeedbackLevel.Info -> R.color.theme_info
            FeedbackLevel.Warning -> R.color.theme_warning
            FeedbackLevel.Error -> R.color.theme_error
            FeedbackLevel.Success -> R.color.theme_success
            FeedbackLevel.None -> R.color.theme_body
        }
    }

    fun createBackground() : GradientDrawable {
        return GradientDrawable().apply {
            setColor(getColorCompat(context, backgroundColorFromFeedbackLevel(feedbackLevel)))
            cornerRadius = dpToPx(backgroundCornerRadiusDp)
        }
    }

    var feedbackLevel: FeedbackLevel = FeedbackLevel.None
        set(level) {
            field = level
            val drawable = background?.apply {
            val resolvedColor = getColorCompat(context, backgroundColorFromFeedbackLevel(level))

                // GradientDrawable, ShapeDrawable and ColorDrawable get their fill color replaced.
                // Any other drawable is tinted with SRC_IN, which keeps its alpha shape and paints
                // it in the new color.
                when(this) {
                    is GradientDrawable -> {
                        setColor(resolvedColor)
                    }
                    is ShapeDrawable -> {
                        paint.color = resolvedColor
                   }
                   is ColorDrawable -> {
                        setColor(resolvedColor)
                   } else -> {
                        colorFilter = PorterDuffColorFilter(resolvedColor, PorterDuff.Mode.SRC_IN)
                   }
                }
            } ?: createBackground()
            background = drawable
        }

    var statusViewContent: View? = null
        set(content) {
            field = content
            // Clearing first leaves at most one child from this setter, and null just empties the
            // frame.
            removeAllViews()
            content?.let { addView(it) }
        }

    var backgroundCornerRadiusDp = 0f
        set(radius) {
            field = radius
            // Only a GradientDrawable takes a radius here, so any other background, or none, is
            // replaced by a new gradient in the current level's color.
            val drawable = (background as? GradientDrawable)?.apply {
                cornerRadius = dpToPx(radius)
            } ?: createBackground()
            background = drawable
        }

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.ThemeFeedbackStatusView, 0, 0)
            val feedbackLevelValue = typedArray.getInt(R.styleable.ThemeFeedbackStatusView_theme_feedback_level,
                4)
            // The level is set before the radius, so the radius assignment below edits the
            // gradient created here instead of building another one.
            feedbackLevel = FEEDBACK_LEVELS[feedbackLevelValue]

            // getDimension returns pixels, and dividing by density stores dp for the setter's
            // dpToPx. For example, 16px at density 2.0 stores 8f.
            backgroundCornerRadiusDp = typedArray.getDimension(R.styleable.ThemeFeedbackStatusView_theme_feedback_status_view_corner_radius, 0f) /
                resources.displayMetrics.density

            // -1 marks an absent attribute. The content is inflated unattached so that the
            // setter's addView attaches it.
            val contentId = typedArray.getResourceId(R.styleable.ThemeFeedbackStatusView_theme_feedback_status_view_content, -1)
            if (contentId != -1) {
                val inflater = LayoutInflater.from(context)
                statusViewContent = inflater.inflate(contentId, this, false)
            }

            typedArray.recycle()
        }
    }

    sealed class FeedbackLevel {
        object Info : FeedbackLevel()
        object Warning : FeedbackLevel()
        object Error : FeedbackLevel()
        object Success : FeedbackLevel()
        object None : FeedbackLevel()
    }
}
