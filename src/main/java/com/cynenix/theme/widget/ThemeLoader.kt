/*
 * Shows a loader image that spins continuously while it is attached and visible. The rotation
 * animator starts when the view is attached and is cancelled when it is detached. It is paused or
 * resumed whenever visibility changes, so a hidden loader stops rotating.
 */
package com.cynenix.theme.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.cynenix.theme.R
import com.cynenix.utils.getDrawableCompat

class ThemeLoader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    /**
     * One full turn every 500 ms, linear so the speed stays constant, repeating until cancelled.
     */
    private val animation: ObjectAnimator = ObjectAnimator.ofFloat(this, ROTATION, 0f, 360f).apply {
        interpolator = LinearInterpolator()
        repeatCount = ObjectAnimator.INFINITE
        duration = 500
    }

    init {
        setImageDrawable(context.getDrawableCompat(R.drawable.theme_ic_loader))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animation.start()
    }

    override fun onDetachedFromWindow() {
        animation.cancel()
        super.onDetachedFromWindow()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Reads the visibility after super has applied it, so INVISIBLE and GONE both pause the
        // spin.
        if(this.visibility == View.VISIBLE) animation.resume() else animation.pause()
    }
}
