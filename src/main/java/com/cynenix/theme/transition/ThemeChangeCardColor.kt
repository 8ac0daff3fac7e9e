/*
 * Animates a CardView's background color between two transition captures by blending the default
 * colors of the captured ColorStateLists. Start and end capture share one routine, which takes a
 * Bundle saved under a view tag when present and clears that tag, or else reads the card's current
 * color. createAnimator returns an ARGB animator only when both captures hold a color and the two
 * differ.
 */
package com.cynenix.theme.transition

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.transition.Transition
import androidx.transition.TransitionValues
import com.cynenix.theme.R

class ThemeChangeCardColor : Transition() {

    override fun captureEndValues(transitionValues: TransitionValues) {
        captureValues(transitionValues)
    }

    override fun captureStartValues(transitionValues: TransitionValues) {
        captureValues(transitionValues)
    }

    fun captureValues(transitionValues: TransitionValues) {
        // Any other view type makes the capture throw, so this transition must only target
        // CardViews.
        val view = transitionValues.view as? CardView
            ?: throw IllegalArgumentException("This transition can be only applied on CardView")

        val preChangeCardColorData = view.getTag(R.id.theme_tag_change_card_color_data) as? Bundle
        if (preChangeCardColorData != null) {
            transitionValues.values[PROP_BACKGROUND_COLOR] =
                preChangeCardColorData.getParcelable<Parcelable>(BUNDLE_BACKGROUND_COLOR)
            // Clearing the tag means only the first capture after it was set sees the saved color;
            // any later capture reads the live card.
            view.setTag(R.id.theme_tag_change_card_color_data, null)

        } else {
            transitionValues.values[PROP_BACKGROUND_COLOR] = view.cardBackgroundColor
        }
    }

    override fun createAnimator(
        sceneRoot: ViewGroup,
        startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Animator? {
        val startBackgroundColor =
            (startValues?.values?.get(PROP_BACKGROUND_COLOR) as? ColorStateList)?.defaultColor
        val endBackgroundColor =
            (endValues?.values?.get(PROP_BACKGROUND_COLOR) as? ColorStateList)?.defaultColor

        if (startBackgroundColor != null
            && endBackgroundColor != null
            && startBackgroundColor != endBackgroundColor
        ) {
            val view = endValues?.view as? CardView
                ?: throw IllegalArgumentException("This transition can be only applied on CardView")

            return ValueAnimator.ofObject(
                ArgbEvaluator(),
                startBackgroundColor,
                endBackgroundColor
            ).apply {
                addUpdateListener { animation ->
                    animation.animatedValue?.let {
                        // Each frame applies the blended Int color to the card from the end scene.
                        view.setCardBackgroundColor(it as Int)
                    }
                }
            }
        }
        // Equal colors, a missing capture or a non-list value all end here, leaving the card
        // unanimated.
        return null
    }

    companion object {
        private const val PROP_BACKGROUND_COLOR = "transition:ThemeChangeCardColor:cardBackgroundColor"
        private const val BUNDLE_BACKGROUND_COLOR = "ThemeChangeCardColor:cardBackgroundColor"
    }
}
