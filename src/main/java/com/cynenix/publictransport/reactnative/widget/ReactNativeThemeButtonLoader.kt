/*
 * A button-with-loader that measures and lays itself out again after every layout request, keeping
 * its current width, height and position. The pass is posted, so it runs later from the view's
 * message queue rather than inside the requestLayout call.
 */
package com.cynenix.publictransport.reactnative.widget

import android.content.Context
import android.util.AttributeSet

import com.cynenix.theme.R
import com.cynenix.theme.widget.ThemeButtonLoader

class ReactNativeThemeButtonLoader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.buttonStyle
) : ThemeButtonLoader(context, attrs, defStyle) {

    // Measures and lays the button out again with its current bounds
    val measureAndLayout = Runnable {
        measure(
            MeasureSpec.makeMeasureSpec(
                width,
                MeasureSpec.EXACTLY
            ),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )

        layout(left, top, right, bottom)
    }

    override fun requestLayout() {
        super.requestLayout()

        // Each requestLayout posts one more pass, so several requests in a row queue several
        // passes.
        post(measureAndLayout)
    }
}
