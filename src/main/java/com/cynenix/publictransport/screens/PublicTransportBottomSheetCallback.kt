/*
 * Fades and shrinks a set of views, and fades in an optional background view, as a themed bottom
 * sheet slides. onSlide records each offset and works out alpha and scale from the offset where
 * the slide started. onStateChanged snaps the views to opaque and full size in either collapsed
 * state and to transparent when expanded. When a drag begins, it takes the last recorded offset as
 * the new start.
 */
package com.cynenix.publictransport.screens

import android.view.View
import com.cynenix.theme.bottomsheet.ThemeBottomSheetViewBehavior

internal class PublicTransportBottomSheetCallback(
    private val backgroundView: View?,
    vararg viewsToAnimate: View
) : ThemeBottomSheetViewBehavior.BottomSheetViewCallback {

    private val viewsToAnimate = viewsToAnimate
    /**
     * The offset that the fade and shrink are measured from. 0 means unset, so the next onSlide
     * adopts its own offset.
     */
    private var startOffset: Float = 0f
    private var currentSlideOffset: Float = 0f

    override fun onStateChanged(
        bottomSheet: View,
        newState: ThemeBottomSheetViewBehavior.State
    ) {
        when (newState) {
            ThemeBottomSheetViewBehavior.State.STATE_COLLAPSED_HIGH,
            ThemeBottomSheetViewBehavior.State.STATE_COLLAPSED_LOW -> {
                setViewAlpha(1f)
                viewsToAnimate.forEach {
                    it.scaleX = 1f
                    it.scaleY = 1f
                }
            }
            ThemeBottomSheetViewBehavior.State.STATE_EXPANDED -> {
                setViewAlpha(0f)
            }
            ThemeBottomSheetViewBehavior.State.STATE_DRAGGING -> {
                // A new drag measures from wherever the last slide stopped, so the views start the
                // drag fully opaque.
                startOffset = currentSlideOffset
            }
            else -> Unit
        }
    }

    override fun onSlide(bottomSheet: View, hiddenPixels: Int, slideOffset: Float) {
        if (this.startOffset == 0.0f) {
            this.startOffset = slideOffset
        }

        this.currentSlideOffset = slideOffset

        // This range is empty once startOffset exceeds SCALE_END_OFFSET, and then only the
        // branches below apply.
        if (slideOffset in this.startOffset..SCALE_END_OFFSET) {
            val currentOffset = slideOffset.calculateDecreasingOffset()
            val endOffset = SCALE_END_OFFSET.calculateDecreasingOffset()
            val alphaInterpolator = currentOffset - endOffset
            val max = this.startOffset.calculateDecreasingOffset() - endOffset

            // This works out to (0.65 - slideOffset) / (0.65 - startOffset). With a start of 0.2
            // and an offset of 0.425, the alpha is 0.225 / 0.45 = 0.5.
            this.setViewAlpha(alphaInterpolator / max)

            // The views shrink by the distance slid, so the same example gives a scale of 1 -
            // 0.225 = 0.775.
            val scaleInterpolator =
                (slideOffset - this.startOffset).calculateDecreasingOffset()

            viewsToAnimate.forEach { view ->
                view.scaleX = scaleInterpolator
                view.scaleY = scaleInterpolator
            }
        } else if (slideOffset > SCALE_END_OFFSET) {
            this.setViewAlpha(0f)
        } else if (slideOffset < this.startOffset) {
            this.setViewAlpha(1f)
        }

        // Between 0.5 and 0.8 the alpha rises linearly, so 0.65 gives 0.15 / 0.3 / 2 = 0.25. Above
        // 0.8 nothing is set, so the alpha keeps its last value.
        if (slideOffset >= BACKGROUND_VIEW_START_FADE_IN && slideOffset <= BACKGROUND_VIEW_FULL_FADE_IN) {
            backgroundView?.apply {
                // The background view reaches at most half opacity
                val alpha: Float = (slideOffset - BACKGROUND_VIEW_START_FADE_IN) / BACKGROUND_VIEW_MAX_FADE_IN / 2
                this.alpha = alpha
            }
        }
        if (slideOffset <= BACKGROUND_VIEW_START_FADE_IN) {
            backgroundView?.apply { this.alpha = 0f }
        }
    }

    private fun setViewAlpha(alpha: Float) {
        viewsToAnimate.forEach {
            it.alpha = alpha
        }
    }

    /**
     * Returns 1 - x, which turns a rising offset into a falling factor.
     */
    private fun Float.calculateDecreasingOffset() = (-1 * this) + 1

    companion object {
        /**
         * The slide offset at which the views reach zero alpha.
         */
        const val SCALE_END_OFFSET = 0.65f

        // Above this slide offset the background view starts to fade in
        const val BACKGROUND_VIEW_START_FADE_IN = 0.5f

        // Upper end of the slide offset range in which the background view fades in
        const val BACKGROUND_VIEW_FULL_FADE_IN = 0.8f

        // Length of the background view fade-in range
        const val BACKGROUND_VIEW_MAX_FADE_IN: Float = BACKGROUND_VIEW_FULL_FADE_IN - BACKGROUND_VIEW_START_FADE_IN
    }
}
