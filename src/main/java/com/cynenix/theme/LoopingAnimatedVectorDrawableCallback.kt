package com.cynenix.theme

import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

/**
 * Overrides no callback method, so it only holds the drawable it was given.
 */
class LoopingAnimatedVectorDrawableCallback(
        val animatedVectorDrawable: AnimatedVectorDrawableCompat
) : Animatable2Compat.AnimationCallback()
