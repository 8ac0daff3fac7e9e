/*
 * Moves a ThemeBottomSheetView inside a CoordinatorLayout between four resting tops: expanded at
 * minimumOffset, collapsed high at mediumOffset, collapsed low at maximumOffset, and, when
 * hideable, hidden at parentHeight. onLayoutChild recomputes these offsets from the parent and
 * sheet heights, places the sheet for the current state, creates the ViewDragHelper and caches the
 * nested scrolling child, so drags and animated setState calls depend on a first layout. Touch
 * drags go through the drag helper, while nested scroll callbacks move the sheet directly. Both
 * paths end by picking a target top, settling frame by frame with SettleRunnable, then committing
 * the state. Each move is reported through dispatchOnSlide and each state change through
 * setStateInternal.
 */
package com.cynenix.theme.bottomsheet

import android.content.Context
import androidx.core.math.MathUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.customview.widget.ViewDragHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cynenix.theme.R
import java.lang.ref.WeakReference
import kotlin.math.max

/**
 * Bottom sheet behavior that can be hidden and collapses into
 * two different heights/states
 */
class ThemeBottomSheetViewBehavior : CoordinatorLayout.Behavior<ThemeBottomSheetView> {

    /**
     * Reads the peek heights, hideable and topOffset attributes, with defaults of 80 and 248
     * scaled by dxToPx and 0 for topOffset. Property initializers have already run here, so
     * parentHeight and minimumOffset are still 0 and viewRef is null; onLayoutChild recomputes the
     * offsets from real heights.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // The TypedArray must be recycled once reading ends, which is why reading sits in a try
        // with recycle in finally.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ThemeBottomSheetViewBehavior)

        try {
            // handle lowPeekHeight attribute (collapsed low)
            val value = a.getDimensionPixelSize(
                R.styleable.ThemeBottomSheetViewBehavior_theme_lowPeekHeight,
                dxToPx(context, 80)
            )
            if (lowPeekHeight != value) {
                // Negative attribute values are clamped to 0, so a peek height never pushes an
                // offset below the parent's bottom.
                lowPeekHeight = max(0, value)
                maximumOffset = max(parentHeight - lowPeekHeight, minimumOffset)
                if (state == State.STATE_COLLAPSED_LOW) {
                    viewRef?.get()?.requestLayout()
                }
            }

            // handle highPeekHeight attribute (collapsed high)
            val value2 = a.getDimensionPixelSize(
                R.styleable.ThemeBottomSheetViewBehavior_theme_highPeekHeight,
                dxToPx(context, 248)
            )
            if (highPeekHeight != value2) {
                highPeekHeight = max(0, value2)
                mediumOffset = max(parentHeight - highPeekHeight, minimumOffset)
                if (state == State.STATE_COLLAPSED_HIGH) {
                    viewRef?.get()?.requestLayout()
                }
            }

            // handle hideable attr (hide by dragging down from its collapsed state)
            hideable = a.getBoolean(R.styleable.ThemeBottomSheetViewBehavior_theme_hideable, false)

            // handle topOffset attr (highest allowed position when expanded)
            topOffset =
                a.getDimensionPixelSize(
                    R.styleable.ThemeBottomSheetViewBehavior_theme_topOffset,
                    dxToPx(context, 0)
                )
        } finally {
            a.recycle()
        }
    }

    /**
     * Receives a 0 to 1 expansion progress from dispatchOnSlide; while null, no progress is sent.
     */
    var modal: ThemeModal? = null

    /**
     * DRAGGING and SETTLING are transient. The other four each map to one fixed top in
     * onLayoutChild and startSettlingAnimation.
     */
    enum class State {
        STATE_DRAGGING,
        STATE_SETTLING,
        STATE_EXPANDED,
        STATE_COLLAPSED_HIGH,
        STATE_COLLAPSED_LOW,
        STATE_HIDDEN
    }

    interface BottomSheetViewCallback {
        fun onStateChanged(bottomSheet: View, newState: State)
        /**
         * slideOffset is 1 at the expanded top, 0 at the collapsed-low top and negative below it;
         * see dispatchOnSlide.
         */
        fun onSlide(bottomSheet: View, hiddenPixels: Int, slideOffset: Float)
    }

    /**
     * Offsets are sheet tops measured from the parent's top, so a larger value sits lower. After
     * layout, mediumOffset and maximumOffset are each at least minimumOffset, but their order
     * against each other depends on the two peek heights.
     */
    internal var lowPeekHeight = 0
    internal var highPeekHeight = 0
    private var minimumOffset = 0
    private var maximumOffset = 0
    private var mediumOffset = 0

    private var hideable = false
    private var parentHeight = 0
    internal var topOffset = 0

    /**
     * Starts collapsed high, so the first layout places the sheet at mediumOffset.
     */
    internal var state: State = State.STATE_COLLAPSED_HIGH
    /**
     * Set on every layout. It stays null until the first one, which setState uses to tell whether
     * it can animate.
     */
    private var viewRef: WeakReference<ThemeBottomSheetView>? = null
    internal val listeners = mutableListOf<BottomSheetViewCallback>()
    private var dragHelper: ViewDragHelper? = null
    private var touchingScrollingChild = false
    /**
     * Recorded when a down event lands on the scrolling child and reset to INVALID_POINTER_ID on
     * up or cancel. tryCaptureView compares it with the pointer being captured.
     */
    private var activePointerId = 0

    /**
     * Y of the last down seen by onInterceptTouchEvent. Move distances from it are compared with
     * the touch slop.
     */
    private var initialY = 0

    /**
     * True while the current gesture should not move the sheet: the sheet is not shown, or the
     * down landed outside it with no tracked pointer. It is cleared on up or cancel.
     */
    private var ignoreEvents = false

    private var nestedScrollingChildRef: WeakReference<View>? = null

    private var velocityTracker: VelocityTracker = VelocityTracker.obtain()

    /**
     * Reset in onStartNestedScroll and set by onNestedPreScroll. onStopNestedScroll snaps only
     * when it is true and uses the sign of lastNestedScrollDy as the direction.
     */
    private var nestedScrolled = false

    private var lastNestedScrollDy = 0

    /**
     * Adds the specified callback to the list of callbacks.
     *
     * @param callback The callback to add
     */
    fun addBottomSheetCallback(callback: BottomSheetViewCallback) {
        // Duplicates are skipped, so each callback is notified once per event.
        if (!listeners.contains(callback)) {
            listeners.add(callback)
        }
    }

    /**
     * Notifies the modal and the callbacks about the new top position of the sheet.
     *
     * @param top The top of the View.
     */
    internal fun dispatchOnSlide(top: Int) {
        val bottomSheet = viewRef?.get()
        if (bottomSheet != null) {
            // Sheets whose collapsed-high position is not below the expanded one never report
            // modal progress, which also avoids a zero or negative divisor.
            if (mediumOffset > minimumOffset) {
                // Progress is 1 at minimumOffset and falls to 0 once the top reaches
                // mediumOffset. For example, with minimum 500 and medium 1752, top 1126 gives 0.5
                // and tops below medium are clamped to 0.
                modal?.onScroll(max(0f, 1 - (top - minimumOffset).toFloat() / (mediumOffset - minimumOffset)))
            }

            // Below the collapsed-low top, the fraction runs from 0 to -1 at parentHeight. For
            // example, maximum 1700 and parent 2000 give top 1850 a fraction of -0.5. Above it,
            // the fraction is 1 at minimumOffset, so minimum 500 and maximum 1700 give top 1100 a
            // fraction of 0.5.
            if (top > maximumOffset) {
                // slide between low collapsed and hidden position
                for (listener in listeners) {
                    // The second argument is the sheet height minus its current top.
                    listener.onSlide(
                        bottomSheet,
                        bottomSheet.height - top,
                        (maximumOffset - top).toFloat() / (parentHeight - maximumOffset)
                    )
                }
            } else {
                // slide from low to top position
                for (listener in listeners) {
                    listener.onSlide(
                        bottomSheet,
                        bottomSheet.height - top,
                        (maximumOffset - top).toFloat() / (maximumOffset - minimumOffset)
                    )
                }
            }
        }
    }

    /**
     * Scales the count by the horizontal dpi over the default density and rounds. With xdpi 320,
     * an input of 80 gives 160.
     */
    private fun dxToPx(context: Context, px: Int): Int {
        return Math.round(context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT * px)
    }

    /**
     * Depth-first search for the first visible view with nested scrolling enabled. A matching view
     * whose tag equals the ignore string yields null at once, so its subtree is not searched for
     * another candidate.
     */
    private fun findScrollingChild(view: View): View? {
        val scroll = ViewCompat.isNestedScrollingEnabled(view)
        if (scroll && view.visibility == View.VISIBLE) return view.takeIf {
            it.tag != it.context.getString(
                R.string.theme_bottom_sheet_ignore_scrolling_parent
            )
        }

        // For ViewPager2 only the current page is searched: the item view of its inner RecyclerView
        // at adapter position currentItem, else that list's focused child.
        if (view is ViewPager2) {
            val list = (view as ViewGroup).children.filterIsInstance<RecyclerView>()
            // Falls back to the focused child when the current page has no bound view holder.
            val page = list.firstOrNull()?.findViewHolderForAdapterPosition((view as ViewPager2).currentItem)?.itemView
                ?: list.firstOrNull()?.focusedChild
            return page?.let { findScrollingChild(it) }
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val scrollingChild = findScrollingChild(view.getChildAt(i))
                if (scrollingChild != null) return scrollingChild
            }
        }

        return null
    }

    /**
     * Decides whether the behavior takes over the gesture from the sheet's children.
     */
    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: ThemeBottomSheetView,
        event: MotionEvent
    ): Boolean {
        if (!child.isShown) {
            ignoreEvents = true
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                velocityTracker.clear()
                velocityTracker.addMovement(event)
                val initialX = event.x.toInt()
                initialY = event.y.toInt()
                val scroll = nestedScrollingChildRef?.get()
                // A down over the scrolling content marks the gesture as belonging to it, and
                // tryCaptureView then refuses to drag the sheet.
                if (scroll != null && parent.isPointInChildBounds(scroll, initialX, initialY)) {
                    activePointerId = event.getPointerId(event.actionIndex)
                    touchingScrollingChild = true
                }
                // The down is ignored only if no pointer is tracked and it lies outside the sheet.
                ignoreEvents =
                    activePointerId == MotionEvent.INVALID_POINTER_ID &&
                            !parent.isPointInChildBounds(child, initialX, initialY)
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                touchingScrollingChild = false
                activePointerId = MotionEvent.INVALID_POINTER_ID
                // Reset the ignore flag
                if (ignoreEvents) {
                    ignoreEvents = false
                    return false
                }
            }
        }
        // A local copy allows a smart cast of the mutable property.
        val dragHelper = dragHelper
        if (!ignoreEvents && dragHelper != null && dragHelper.shouldInterceptTouchEvent(event)) {
            return true
        }
        // We have to handle cases that the ViewDragHelper does not capture the bottom sheet because
        // it is not the top most view of its parent. This is not necessary when the touch event is
        // happening over the scrolling content as nested scrolling logic handles that case.
        val scroll = nestedScrollingChildRef?.get()
        // With no drag helper the slop falls back to -1, so any distance passes that test.
        return event.actionMasked == MotionEvent.ACTION_MOVE
                && !ignoreEvents
                && state != State.STATE_DRAGGING
                && scroll != null
                && !parent.isPointInChildBounds(scroll, event.x.toInt(), event.y.toInt())
                && Math.abs(initialY - event.y) > (dragHelper?.touchSlop ?: -1)
    }

    /**
     * Returns true so the coordinator keeps the position set here. For example, parent 2000, child
     * 1500 and topOffset 0 give minimum 500, and peeks of 248 and 80 give medium 1752 and maximum
     * 1920.
     */
    override fun onLayoutChild(parent: CoordinatorLayout, child: ThemeBottomSheetView, layoutDirection: Int): Boolean {
        // Carries the parent's system window fitting down to the sheet.
        if (ViewCompat.getFitsSystemWindows(parent) && !child.fitsSystemWindows) {
            child.fitsSystemWindows = true
        }

        val savedTop: Int = child.top
        // First let the parent lay it out
        parent.onLayoutChild(child, layoutDirection)
        // Offset the bottom sheet
        parentHeight = parent.height
        minimumOffset = max(topOffset, parentHeight - child.height)
        mediumOffset = max(parentHeight - highPeekHeight, minimumOffset)
        maximumOffset = max(parentHeight - lowPeekHeight, minimumOffset)
        when (state) {
            State.STATE_DRAGGING, State.STATE_SETTLING -> {
                // During a drag or settle the top from before layout is restored, so a relayout
                // does not snap the sheet to a resting position.
                ViewCompat.offsetTopAndBottom(child, savedTop - child.top)
            }

            State.STATE_EXPANDED -> {
                ViewCompat.offsetTopAndBottom(child, minimumOffset)
            }

            State.STATE_COLLAPSED_HIGH -> {
                ViewCompat.offsetTopAndBottom(child, mediumOffset)
            }

            State.STATE_COLLAPSED_LOW -> {
                ViewCompat.offsetTopAndBottom(child, maximumOffset)
            }

            State.STATE_HIDDEN -> {
                ViewCompat.offsetTopAndBottom(child, parentHeight)
            }
        }
        // Create the ViewDragHelper lazily on the first layout
        if (dragHelper == null) dragHelper = ViewDragHelper.create(parent, dragCallback)
        // Both references are refreshed on each layout, so a replaced sheet or changed content is
        // picked up.
        viewRef = WeakReference(child)
        nestedScrollingChildRef = WeakReference(findScrollingChild(child))
        return true
    }

    /**
     * Swallows flings from the cached scrolling child unless the sheet is expanded, so the content
     * flings only at full expansion.
     */
    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout, child: ThemeBottomSheetView, target: View,
        velocityX: Float, velocityY: Float
    ): Boolean {
        return target === nestedScrollingChildRef?.get() && state != State.STATE_EXPANDED
    }

    /**
     * Moves the sheet by the scroll delta before the content scrolls. A positive dy is an upward
     * finger move.
     */
    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: ThemeBottomSheetView,
                                   target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (target !== nestedScrollingChildRef?.get()) return

        val currentTop = child.top
        val newTop = currentTop - dy
        if (dy > 0) {
            // Scrolling up
            if (newTop < minimumOffset) {
                // Only the distance left to the expanded top is consumed, and the rest reaches the
                // content. For example, top 600, minimum 500 and dy 150 consume 100.
                consumed[1] = currentTop - minimumOffset
                ViewCompat.offsetTopAndBottom(child, -consumed[1])
                setStateInternal(State.STATE_EXPANDED)
            } else {
                consumed[1] = dy
                ViewCompat.offsetTopAndBottom(child, -dy)
                setStateInternal(State.STATE_DRAGGING)
            }
        } else if (dy < 0) {
            // Scrolling down
            if (!target.canScrollVertically(-1)) {
                // A non-hideable sheet stops at the collapsed-low top. A hideable one has no lower
                // bound here.
                if (newTop > maximumOffset && !hideable) {
                    consumed[1] = currentTop - maximumOffset
                    ViewCompat.offsetTopAndBottom(child, -consumed[1])
                    setStateInternal(State.STATE_COLLAPSED_LOW)
                } else {
                    consumed[1] = dy
                    ViewCompat.offsetTopAndBottom(child, -dy)
                    setStateInternal(State.STATE_DRAGGING)
                }
            }
        }
        dispatchOnSlide(child.top)
        lastNestedScrollDy = dy
        nestedScrolled = true
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: ThemeBottomSheetView, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        lastNestedScrollDy = 0
        nestedScrolled = false
        // Accepts only vertical nested scrolls and resets the per-gesture tracking.
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    /**
     * Snaps the sheet to a resting top when a nested scroll ends, by the last scroll direction.
     */
    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: ThemeBottomSheetView, target: View, type: Int) {
        var targetState: State = State.STATE_COLLAPSED_HIGH
        // Reaching the expanded top commits expanded even when the nested scroll did not move the
        // sheet.
        if (child.top == minimumOffset) {
            setStateInternal(State.STATE_EXPANDED)
            return
        }
        if (nestedScrollingChildRef == null || target !== nestedScrollingChildRef?.get() || !nestedScrolled) {
            return
        }
        var top: Int
        if (lastNestedScrollDy > 0) {
            // Upward: a top at or above mediumOffset, or at or below maximumOffset, expands;
            // otherwise it goes to medium. With 500, 1752 and 1920, top 1800 goes to medium and
            // top 1000 expands.
            if (mediumOffset + 1 > child.top || maximumOffset <= child.top) {
                top = minimumOffset
                targetState = State.STATE_EXPANDED
            } else {
                top = mediumOffset
            }
        } else if (hideable && child.top > maximumOffset) {
            top = parentHeight
            targetState = State.STATE_HIDDEN
        } else {
            // Downward: a top at or above minimumOffset, or at or below mediumOffset, collapses
            // low; otherwise it goes to medium. With the same offsets, top 1000 goes to medium and
            // top 1800 collapses low.
            if (minimumOffset + 1 > child.top || mediumOffset <= child.top) {
                top = maximumOffset
                targetState = State.STATE_COLLAPSED_LOW
            } else {
                top = mediumOffset
            }
        }
        // smoothSlideViewTo returns true while frames remain, so the state stays SETTLING until
        // SettleRunnable finishes.
        if (dragHelper?.smoothSlideViewTo(child, child.left, top) == true) {
            setStateInternal(State.STATE_SETTLING)
            ViewCompat.postOnAnimation(child, SettleRunnable(child, targetState))
        } else {
            setStateInternal(targetState)
        }
        nestedScrolled = false
    }

    /**
     * Passes every event to the drag helper, then captures the sheet by hand once the slop is
     * crossed. This covers the case where the helper's own search does not pick the sheet.
     */
    override fun onTouchEvent(parent: CoordinatorLayout, child: ThemeBottomSheetView, event: MotionEvent): Boolean {
        if (!child.isShown) {
            return false
        }
        dragHelper?.processTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // While already dragging, the down is consumed without resetting the tracker.
                if (state == State.STATE_DRAGGING) {
                    return true
                }
                velocityTracker.clear()
                velocityTracker.addMovement(event)
            }

            MotionEvent.ACTION_MOVE -> {
                if (!ignoreEvents
                    && Math.abs(initialY - event.y) > (dragHelper?.touchSlop ?: -1)
                ) {
                    dragHelper?.captureChildView(child, event.getPointerId(event.actionIndex))
                }
            }

            else -> {
            }
        }
        // Claims the event stream unless the gesture is ignored.
        return !ignoreEvents
    }

    private val dragCallback = object : ViewDragHelper.Callback() {
        // The sheet can be dragged down to parentHeight only when hideable; otherwise it stops at
        // the collapsed-low top.
        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int =
            MathUtils.clamp(top, minimumOffset, if (hideable) parentHeight else maximumOffset)

        // Horizontal movement is locked to the current left.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int = child.left

        override fun getViewVerticalDragRange(child: View): Int =
            if (hideable) parentHeight - minimumOffset else maximumOffset - minimumOffset

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            dispatchOnSlide(top)
        }

        // Only the start of a drag is mapped here. The end of a settle is committed by
        // SettleRunnable.
        override fun onViewDragStateChanged(state: Int) {
            if (state == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(State.STATE_DRAGGING)
            }
        }

        // Picks a target by velocity sign, with zero velocity treated as downward. Upward: a top
        // strictly between mediumOffset and maximumOffset goes to medium, anything else expands.
        // Downward: a hideable sheet below maximumOffset hides, a top strictly between
        // minimumOffset and mediumOffset goes to medium, and anything else collapses low.
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val top: Int
            var targetState = State.STATE_COLLAPSED_HIGH
            if (yvel < 0) { // Moving up
                if (mediumOffset + 1 <= releasedChild.top && maximumOffset > releasedChild.top) {
                    top = mediumOffset
                } else {
                    top = minimumOffset
                    targetState = State.STATE_EXPANDED
                }
            } else if (hideable && releasedChild.top > maximumOffset) {
                top = parentHeight
                targetState = State.STATE_HIDDEN
            } else {
                if (minimumOffset + 1 <= releasedChild.top && mediumOffset > releasedChild.top) {
                    top = mediumOffset
                } else {
                    top = maximumOffset
                    targetState = State.STATE_COLLAPSED_LOW
                }
            }

            // settleCapturedViewAt returns true while frames remain, and the runnable keeps them
            // running.
            if (dragHelper?.settleCapturedViewAt(releasedChild.left, top) == true) {
                setStateInternal(State.STATE_SETTLING)
                ViewCompat.postOnAnimation(
                    releasedChild,
                    SettleRunnable(releasedChild, targetState)
                )
            } else {
                setStateInternal(targetState)
            }
        }

        // Refuses during an ongoing drag and for gestures that began on the scrolling content.
        // Only the laid-out sheet itself can be captured.
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            if (
                state == State.STATE_DRAGGING || touchingScrollingChild) return false

            // When expanded, a pointer over content that can still scroll up is left to the
            // content.
            if (state == State.STATE_EXPANDED && activePointerId == pointerId) {
                val scrollChild = nestedScrollingChildRef?.get()
                if (scrollChild != null && scrollChild.canScrollVertically(-1)) {
                    // Let the content scroll up
                    return false
                }
            }
            return viewRef?.get() == child
        }
    }

    /**
     * Public request for a resting state. Asking for the current state does nothing.
     */
    fun setState(s: State) {
        if (state == s) {
            return
        }

        // Without a laid out view only the state value is stored
        val viewRef = viewRef
        if (viewRef == null) {
            // Before the first layout only resting states are stored, and HIDDEN only when
            // hideable. Transient states are dropped.
            if (s == State.STATE_COLLAPSED_LOW || s == State.STATE_COLLAPSED_HIGH ||
                    s == State.STATE_EXPANDED ||
                    (hideable && s == State.STATE_HIDDEN)) {
                state = s
            }
            return
        }

        // If the sheet has been collected, the request is dropped.
        val child = viewRef.get() ?: return

        // Start the animation; wait until a pending layout if there is one.
        val parent = child.parent
        if (parent.isLayoutRequested && ViewCompat.isAttachedToWindow(child)) {
            child.post { startSettlingAnimation(child, s) }
        } else {
            startSettlingAnimation(child, s)
        }
    }

    /**
     * Stores the state even before layout but notifies listeners only once a sheet is referenced.
     * Repeating the same state notifies no one.
     */
    internal fun setStateInternal(s: State) {
        if (state == s) return
        state = s

        val bottomSheet = viewRef?.get() ?: return
        for (listener in listeners) listener.onStateChanged(bottomSheet, s)
    }

    /**
     * Transient states throw. Without a drag helper, or when no frames are needed, the target
     * state is committed at once.
     */
    fun startSettlingAnimation(child: View, state: State) {
        val top: Int = when (state) {
            State.STATE_COLLAPSED_LOW -> maximumOffset
            State.STATE_COLLAPSED_HIGH -> mediumOffset
            State.STATE_EXPANDED -> minimumOffset
            State.STATE_HIDDEN -> parentHeight
            else -> throw IllegalArgumentException("Illegal state argument: $state")
        }

        if (dragHelper != null && dragHelper?.smoothSlideViewTo(child, child.left, top) == true) {
            setStateInternal(State.STATE_SETTLING)
            ViewCompat.postOnAnimation(child, SettleRunnable(child, state))
        } else {
            setStateInternal(state)
        }
    }

    /**
     * Rescans the sheet for scrolling content between layouts. When none is found, the previous
     * reference is kept.
     */
    fun updateScrollingChild() {
        val scrollingChild = viewRef?.get()?.let { findScrollingChild(it) }
        if (scrollingChild != null) {
            nestedScrollingChildRef = WeakReference(scrollingChild)
        }
    }

    /**
     * Reposts itself on each animation frame while the helper keeps settling, then commits the
     * target state.
     */
    inner class SettleRunnable(val view: View, val target: State) : Runnable {
        override fun run() {
            if (dragHelper != null && dragHelper?.continueSettling(true) == true) {
                ViewCompat.postOnAnimation(view, this)
            } else {
                setStateInternal(target)
            }
        }
    }
}
