/*
 * Links a bottom sheet's slide position to three effects: the map's bottom padding grows with the
 * sheet up to offset 0.65, a set of views fades and shrinks between the offset where the drag
 * started and 0.65, and an optional background view darkens between 0.5 and 0.8. onStateChanged
 * records where a drag starts and snaps the views to hidden when the sheet collapses, or to full
 * size and opaque when it expands. onSlide computes every value in between. Each view's measured
 * size is captured on its first resize, and all later scaling is a fraction of that size.
 */
package com.cynenix.mobility.screens.main

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.cynenix.theme.bottomsheet.ThemeBottomSheetViewBehavior
import com.cynenix.utils.getStatusBarHeight
import com.cynenix.utils.getToolbarHeight

class MainBottomsheetCallback(
    private val activity: FragmentActivity,
    private val mapPaddingCoordinator: MapPaddingCoordinator,
    private val backgroundView: View?,
    vararg viewsToAnimate: View
) : ThemeBottomSheetViewBehavior.BottomSheetViewCallback {

    /**
     * The views are faded and scaled together, and each view's position in this array is its key
     * in dimensions.
     */
    private val viewsToAnimate: Array<out View> = viewsToAnimate
    /**
     * Base size per view index, filled lazily by setViewDimensions and never cleared, so a view
     * first measured while already shrunk keeps that smaller base.
     */
    private val dimensions: MutableMap<Int, ViewDimensions> = mutableMapOf()
    /**
     * Offset at which the views are fully visible and full size; 0 means unset, and the next slide
     * offset replaces it.
     */
    private var startOffset = 0f
    private var currentSlideOffset = 0f

    override fun onStateChanged(bottomSheet: View, newState: ThemeBottomSheetViewBehavior.State) {
        when (newState) {
            ThemeBottomSheetViewBehavior.State.STATE_COLLAPSED_HIGH, ThemeBottomSheetViewBehavior.State.STATE_COLLAPSED_LOW -> {
                setViewDimensions(0f)
                setViewAlpha(0f)
            }
            ThemeBottomSheetViewBehavior.State.STATE_DRAGGING -> {
                // The last offset seen before the drag becomes the reference point for fading
                // during this drag.
                startOffset = currentSlideOffset
            }
            ThemeBottomSheetViewBehavior.State.STATE_EXPANDED -> {
                setViewAlpha(1f)
                setViewDimensions(1f)
            }
            else -> {
                // Do nothing
            }
        }
    }

    override fun onSlide(bottomSheet: View, hiddenPixels: Int, slideOffset: Float) {

        if (startOffset == 0f) {
            startOffset = slideOffset
        }
        currentSlideOffset = slideOffset


        // This section handles the padding of the map overlay.
        if (slideOffset >= 0f && slideOffset <= SCALING_RATIO_UPPER_BOUND) {
            // Example: a 2000 px display with a 150 px toolbar and a 50 px status bar at offset
            // 0.5 gives 1800 * 0.5 = 900 px of bottom padding.
            val size = activity.displaySize
            val newHeight =
                ((size.y - getToolbarHeight(activity) - getStatusBarHeight(activity)) * slideOffset).toInt()

            mapPaddingCoordinator.setPadding(0, 0, 0, newHeight)
        }

        // This section handles fade/dimension of the animated views.
        if (slideOffset >= startOffset && slideOffset <= 1f) {

            // This works out to (0.65 - s) / (0.65 - start): with start 0.2 and s 0.425 the alpha
            // is 0.5, and it reaches 0 at 0.65.
            val newAlpha = normalize(
                calculateDecreasingOffset(slideOffset),
                calculateDecreasingOffset(SCALING_RATIO_UPPER_BOUND),
                calculateDecreasingOffset(startOffset)
            )
            setViewAlpha(newAlpha)

            if (slideOffset > SCALING_RATIO_UPPER_BOUND) {
                setViewDimensions(0f)
            } else {
                // Same ratio as the alpha, so size and opacity shrink together, from full at
                // startOffset to zero at 0.65.
                val newDimensions =
                    normalize(1 - slideOffset, 1 - SCALING_RATIO_BOTTOM, 1 - startOffset)
                setViewDimensions(newDimensions)
            }

        } else {

            // Outside the fade window, the views are forced fully transparent above 0.65 or fully
            // opaque below the drag start.
            if (slideOffset > SCALING_RATIO_UPPER_BOUND) {
                setViewAlpha(0f)
            } else if (slideOffset < startOffset) {
                setViewAlpha(1f)
            }
        }

        if (slideOffset >= DARK_BG_LOW && slideOffset <= DARK_BG_HIGH) {
            // Background alpha rises from 0 to 0.5 across 0.5 to 0.8, so offset 0.65 gives 0.25;
            // above 0.8 the last value set is kept.
            backgroundView?.alpha = normalize(slideOffset, DARK_BG_LOW, DARK_BG_HIGH) / 2
        }

        if (slideOffset <= DARK_BG_LOW) {
            backgroundView?.alpha = 0f
        }
    }

    fun setViewAlpha(alpha: Float) = viewsToAnimate.forEach { it.alpha = alpha }

    fun setViewDimensions(decreasingOffset: Float) {
        viewsToAnimate.forEachIndexed { index, view ->
            val previousDimensions =
                dimensions[index] ?: ViewDimensions(view.measuredWidth, view.measuredHeight).also {
                    dimensions[index] = it
                }
            val params = view.layoutParams
            params.height = (previousDimensions.height * decreasingOffset).toInt()
            params.width = (previousDimensions.width * decreasingOffset).toInt()
            view.layoutParams = params
            // A zero factor also makes the view GONE so it takes no layout space; any other factor
            // makes it VISIBLE again.
            view.visibility = if (decreasingOffset == 0f) View.GONE else View.VISIBLE
        }
    }

    /**
     * Mirrors an offset s to 1 - s, so 0.65 becomes 0.35 and 0 becomes 1.
     */
    fun calculateDecreasingOffset(slideOffset: Float): Float = slideOffset * -1 + 1

    /**
     * Linear rescale where value == min gives 0 and value == max gives 1; callers pass min above
     * max, which still maps the same way.
     */
    fun normalize(value: Float, min: Float, max: Float): Float = (value - min) / (max - min)

    // Map ratios:
    companion object {
        private const val SCALING_RATIO_BOTTOM = .65f
        private const val SCALING_RATIO_UPPER_BOUND = SCALING_RATIO_BOTTOM
        private const val DARK_BG_LOW = .5f
        private const val DARK_BG_HIGH = .8f
    }
}
