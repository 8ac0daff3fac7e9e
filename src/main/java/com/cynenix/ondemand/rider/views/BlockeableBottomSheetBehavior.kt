/*
 * Each touch and nested-scroll entry point returns false while the flag is set, before the
 * Material behavior sees the event, so the user can neither drag the sheet nor pull it along by
 * scrolling its content.
 */
package com.cynenix.ondemand.rider.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A bottom sheet that the user can not drag while [blocked]; its state can still be set.
 */
class BlockeableBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

    constructor() : super()

    /**
     * The two constructors match the base behavior's, so the behavior can be created in code or
     * inflated from a layout's behavior attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * This is read on every event, so a change takes effect at the next touch.
     */
    var blocked: Boolean = false

    /**
     * The && short-circuits, so while blocked the base behavior never receives the event.
     */
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean =
        !blocked && super.onInterceptTouchEvent(parent, child, event)

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean =
        !blocked && super.onTouchEvent(parent, child, event)

    /**
     * Refusing the nested scroll also keeps a scrolling child, such as a list inside the sheet,
     * from dragging the sheet.
     */
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean = !blocked && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
}
