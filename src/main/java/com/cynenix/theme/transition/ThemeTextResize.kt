/*
 * Animates a TextView's text size, in pixels, between two transition captures. Capture reads a
 * Float from a Bundle saved under a view tag and clears that tag, or falls back to the view's
 * current size. createAnimator drives the size from start to end through a pixel-based Property,
 * only when both values exist and differ.
 */
package com.cynenix.theme.transition

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.util.Property
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.transition.Transition
import androidx.transition.TransitionValues
import com.cynenix.theme.R

internal class ThemeTextResize : Transition() {
    override fun captureEndValues(transitionValues: TransitionValues) {
        captureValues(transitionValues)
    }

    override fun captureStartValues(transitionValues: TransitionValues) {
        captureValues(transitionValues)
    }

    fun captureValues(transitionValues: TransitionValues) {
        val view = transitionValues.view as? TextView
            ?: throw IllegalArgumentException("This transition can be only applied on CardView")

        val preChangeTextBudleData = view.getTag(R.id.theme_tag_text_resize_data) as? Bundle
        if (preChangeTextBudleData != null) {
            // Bundle.getFloat gives 0f when the key is absent, so a tag without this entry
            // captures a size of zero.
            transitionValues.values[PROP_TEXT_SIZE] = preChangeTextBudleData.getFloat(BUNDLE_TEXT_SIZE)
            view.setTag(R.id.theme_tag_text_resize_data, null)

        } else {
            // textSize is in pixels, matching the COMPLEX_UNIT_PX unit used wherever a size is set
            // here.
            transitionValues.values[PROP_TEXT_SIZE] = view.textSize
        }
    }

    override fun createAnimator(
        sceneRoot: ViewGroup,
        startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Animator? {
        val startTextSize =
            (startValues?.values?.get(PROP_TEXT_SIZE) as? Float)
        val endTextSize =
            (endValues?.values?.get(PROP_TEXT_SIZE) as? Float)

        if (startTextSize != null
            && endTextSize != null
            && startTextSize != endTextSize
        ) {
            val view = endValues?.view as? TextView
                ?: throw IllegalArgumentException("This transition can be only applied on CardView")

            // The end scene already shows the end size, so the start size is put back first; for
            // 42f to 56f the text would otherwise show 56f until the first frame.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, startTextSize)
            return ObjectAnimator.ofFloat(view, TEXT_SIZE_PROPERTY, startTextSize, endTextSize)
        }
        return null
    }

    companion object {
        private const val PROP_TEXT_SIZE = "transition:ThemeTextResize:textSize"
        private const val BUNDLE_TEXT_SIZE = "ThemeTextResize:textSize"

        /**
         * ObjectAnimator calls set on every frame, and set uses raw pixels instead of the
         * scaled-pixel unit of setTextSize(Float).
         */
        internal val TEXT_SIZE_PROPERTY: Property<TextView, Float> =
            object : Property<TextView, Float>(Float::class.java, "textSize") {
                override fun get(textView: TextView): Float {
                    return textView.textSize
                }

                override fun set(textView: TextView, value: Float) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
                }
            }
    }
}
