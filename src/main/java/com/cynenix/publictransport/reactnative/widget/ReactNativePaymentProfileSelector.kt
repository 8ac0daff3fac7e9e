package com.cynenix.publictransport.reactnative.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.cynenix.theme.widget.ThemeMultiLineListItem

/**
 * Special implementation of [ThemeMultiLineListItem] to handle resizing of the payment profile selector.
 *
 * After every layout request it measures and lays itself out again with its current bounds.
 */
class ReactNativePaymentProfileSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ThemeMultiLineListItem(context, attrs) {

    /**
     * EXACTLY specs at the current width and height keep the view's size fixed. Only the content
     * is measured and laid out again inside it.
     */
    val measureAndLayout = Runnable {
        measure(
            View.MeasureSpec.makeMeasureSpec(
                width, View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )

        layout(left, top, right, bottom)
    }

    override fun requestLayout() {
        super.requestLayout()

        // Posting defers the re-measure until after the current layout request, then runs it once
        // per request with the bounds the view has at that time.
        post(measureAndLayout)
    }
}
