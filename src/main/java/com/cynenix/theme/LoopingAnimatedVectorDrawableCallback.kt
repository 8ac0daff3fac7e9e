package com.cynenix.theme

import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

/**
 * Starts the drawable again each time its animation ends, so it loops.
 */
class LoopingAnimatedVectorDrawableCallback(
        val animatedVectorDrawable: AnimatedVectorDrawableCompat
) : Animatable2Compat.AnimationCallback() {

    override fun onAnimationEnd(drawable: Drawable?) {
        animatedVectorDrawable.start()
    }
}
