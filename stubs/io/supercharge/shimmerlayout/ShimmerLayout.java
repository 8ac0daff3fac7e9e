/*
 * Stand-in for io.supercharge:shimmerlayout (not served by a registry): the skeleton container of
 * the on-demand bottom sheet. A plain FrameLayout whose shimmer is a pulsing alpha while it runs.
 */
package io.supercharge.shimmerlayout;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ShimmerLayout extends FrameLayout {

    private ObjectAnimator animator;

    public ShimmerLayout(Context context) {
        this(context, null);
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startShimmerAnimation() {
        if (animator != null) return;
        animator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.4f);
        animator.setDuration(800);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void stopShimmerAnimation() {
        if (animator == null) return;
        animator.cancel();
        animator = null;
        setAlpha(1f);
    }

    public boolean isAnimating() {
        return animator != null;
    }
}
