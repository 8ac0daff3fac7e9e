/*
 * Shows a dismissible notification card at the top or bottom of its container and handles its
 * drag, fling, tap and timed dismissal. Public show(title, text, type, ...) stores the callbacks,
 * fills the card and delegates to the parameterless show(), which plays a circular reveal and
 * marks the bar visible when the reveal ends. hide() plays the reverse reveal, then collapses the
 * container and fires the dismissed callback. onTouchEvent drags the card and, on release, picks
 * between click, snap back with show() or hide(). The animator and progressAnimator fields are
 * shared by these paths, and each path cancels or ends the previous animation before starting its
 * own.
 */
package com.cynenix.ondemand.rider.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewAnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.withStyledAttributes
import androidx.core.view.GestureDetectorCompat

import com.cynenix.ondemand.rider.R
import com.cynenix.theme.ThemeBaselineGridTextView
import com.cynenix.theme.widget.dpToPx
import com.cynenix.utils.gone
import com.cynenix.utils.setClickListenerOnce
import com.cynenix.utils.visible

class NotificationBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * colorRes is mutable and shared by every NotificationBar, because enum entries are
     * singletons; each init overwrites all four with resolved color ints from attributes, and show
     * passes that value to setBackgroundColor.
     */
    enum class Type(var colorRes: Int) {
        ADVICE(R.color.ondemand_rider_notification_default_advice),
        ALERT(R.color.ondemand_rider_notification_default_advice),
        ERROR(R.color.ondemand_rider_notification_default_advice),
        SYSTEM_ERROR(R.color.ondemand_rider_notification_default_advice)
    }

    private val gestureDetectorCompat : GestureDetectorCompat
    /**
     * Chooses the dismiss direction: true means fling or drag upward hides, and dragging is
     * clamped to move only upward; false means the reverse.
     */
    internal var dismissUp: Boolean = false
    /**
     * Set true only when a show reveal finishes and false when a hide reveal finishes; touches are
     * ignored while it is false.
     */
    private var visible : Boolean = false

    private var type: Type? = null
    private var clickCallback: (() -> Unit)? = null

    private var animator: Animator? = null
    private var progressAnimator: ValueAnimator? = null


    private var dismissedCallback: (() -> Unit)? = null

    private val snapToStateThreshold by lazy { 30.dpToPx() }
    private val scrollThreshold by lazy { 30.dpToPx() }

    private var downEventCardYPos = 0.0f
    /**
     * Raw screen y of the last ACTION_DOWN, compared with later events to measure drag distance
     * and direction.
     */
    private var downEventY = -1.0f
    private var touchThresholdExceeded = false
    /**
     * Milliseconds the auto-dismiss progress bar takes to count down before hide() runs.
     */
    private var dismissTime = 5000L

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<ImageView>(R.id.ondemand_rider_notification_btn_close).setClickListenerOnce {
            hide()
        }
    }


    init {
        val inflater : LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.ondemand_rider_bar_notification, this, true)
        context.withStyledAttributes(attrs, R.styleable.NotificationBar) {
            Type.ADVICE.colorRes = getColor(R.styleable.NotificationBar_ondemand_rider_adviceColor, ContextCompat.getColor(context, R.color.ondemand_rider_notification_default_advice))
            Type.ALERT.colorRes = getColor(R.styleable.NotificationBar_ondemand_rider_alertColor, ContextCompat.getColor(context, R.color.ondemand_rider_notification_default_alert))
            Type.SYSTEM_ERROR.colorRes = getColor(R.styleable.NotificationBar_ondemand_rider_systemErrorColor, ContextCompat.getColor(context, R.color.ondemand_rider_notification_default_error))
            Type.ERROR.colorRes = getColor(R.styleable.NotificationBar_ondemand_rider_errorColor, ContextCompat.getColor(context, R.color.ondemand_rider_notification_default_error))


            dismissUp = getBoolean(R.styleable.NotificationBar_ondemand_rider_dismissUp, false)
        }
        gestureDetectorCompat = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(event1: MotionEvent, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                if(dismissUp && event2.rawY < event1.rawY) {
                    hide()
                } else if(!dismissUp && event2.rawY > event1.rawY) {
                    hide()
                }

                return true
            }
        })

        gestureDetectorCompat.setIsLongpressEnabled(false)

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        rootView?.removeCallbacks(null)
        // Listeners are removed before cancel because cancelling an Animator also delivers
        // onAnimationEnd, which would otherwise call hide() on a detached view.
        progressAnimator?.removeAllListeners()
        progressAnimator?.cancel()
        animator?.cancel()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        //ignore touch for system errors
        if (type == Type.SYSTEM_ERROR) {
            // System errors consume every touch, so they cannot be dragged, flung, tapped or
            // dismissed by the user.
            return true
        }

        //if you aren't currently visible then know you can't touch yourself
        if (!visible) {
            // Returning false lets touches fall through to views beneath while the card is hidden
            // or still revealing.
            return false
        }

        //if we have a gesture then consume it now, else continue processing
        if (gestureDetectorCompat.onTouchEvent(event)) {
            // onFling always returns true, so a fling consumes the ACTION_UP in either direction
            // and skips the snap logic below; it hides only when the fling matches dismissUp.
            return true
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val notificationCard = findViewById<RelativeLayout>(R.id.notificationBodyContainer)
                downEventCardYPos = notificationCard.y
                downEventY = event.rawY
                touchThresholdExceeded = false
            }
            // A cancel is handled like a lift, except that a cancelled short touch does not invoke
            // the click callback.
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // A touch that never moved past scrollThreshold counts as a tap.
                if (!touchThresholdExceeded) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        clickCallback?.invoke()
                    }
                } else if (Math.abs(downEventY - event.rawY) < snapToStateThreshold) {
                    //we didn't decide if we wanted top be visible or not yet
                    show()
                } else if (!dismissUp && downEventY > event.rawY) {
                    //we are dismissing down but someone scrolled up, show
                    show()
                } else if (dismissUp && downEventY < event.rawY) {
                    //we are dismissing up but someone scrolled down, show
                    show()
                } else {
                    val notificationCard = findViewById<RelativeLayout>(R.id.notificationBodyContainer)

                    // Compares half the card height plus the threshold against how far the finger
                    // moved. Example: with a 200 px card and 30 dp = 90 px at density 3, moving
                    // more than 190 px hides.
                    if (notificationCard.measuredHeight / 2 + snapToStateThreshold < Math.abs(event.rawY - downEventY)) {
                        hide()
                    } else {
                        show()
                    }
                }
            }
            // Once the finger moves beyond scrollThreshold, the release is treated as a drag
            // rather than a tap.
            MotionEvent.ACTION_MOVE -> {
                if (Math.abs(event.rawY - downEventY) > scrollThreshold) {
                    touchThresholdExceeded = true
                }

                //Constrain to bounds
                val yPosition = if (dismissUp) {
                    Math.min(event.rawY + downEventCardYPos - downEventY, 0.0f)
                } else {
                    Math.max(event.rawY + downEventCardYPos - downEventY, 0.0f)
                }
                val notificationCard = findViewById<RelativeLayout>(R.id.notificationBodyContainer)
                notificationCard.y = yPosition
            }
        }

        return true
    }

    /**
     * Replaces any earlier callbacks, so only the latest notification's click and dismissed
     * callbacks fire.
     */
    fun show(title: String?, text: String?, type: NotificationBar.Type, autoDismiss: Boolean, clickCallback: () -> Unit = {}, dismissedCallback: () -> Unit = {}) {
        this.type = type
        this.clickCallback = clickCallback
        this.dismissedCallback = dismissedCallback

        findViewById<RelativeLayout>(R.id.notificationBodyContainer)?.setBackgroundColor(type.colorRes)
        findViewById<ThemeBaselineGridTextView>(R.id.ondemand_rider_notification_title)?.apply {
            setText(title)
        }
        findViewById<TextView>(R.id.ondemand_rider_notification_text)?.apply {
            setText(text)
        }

        show()

        if (autoDismiss) {
            findViewById<ProgressBar>(R.id.ondemand_rider_notification_progress).max = 100

            // The old countdown's listeners are removed first so that cancelling it does not
            // trigger hide() on the notification being shown now.
            progressAnimator?.removeAllListeners()
            progressAnimator?.cancel()
            // Counts progress linearly from 100 to 0 over dismissTime; with 5000 ms the bar reads
            // 50 at 2500 ms, and reaching the end calls hide().
            progressAnimator = ValueAnimator.ofInt(100, 0).apply {
                interpolator = LinearInterpolator()
                duration = dismissTime
                addUpdateListener {
                    findViewById<ProgressBar>(R.id.ondemand_rider_notification_progress).progress = it.animatedValue as Int
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animator: Animator) {
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        hide()
                    }

                    override fun onAnimationCancel(animator: Animator) {
                    }

                    override fun onAnimationStart(animator: Animator) {
                    }
                })
            }

            findViewById<ProgressBar>(R.id.ondemand_rider_notification_progress).visible()
            if (progressAnimator?.isStarted == false) {
                progressAnimator?.start()
            }
        } else {
            findViewById<ProgressBar>(R.id.ondemand_rider_notification_progress).gone()
        }
    }

    fun show() {
        // Ending a running hide reveal runs its end callback now (container gone, dismissed
        // callback), before the container is made visible again below; otherwise that callback
        // would collapse it afterwards.
        animator?.end()
        //make frame layout that takes up the entire container visible and fill it with the notification card
        val notificationContainer = findViewById<FrameLayout>(R.id.notificationContainer)
        notificationContainer.visible()

        //reset the location of the body, the frame layout encapsulated background color animates in via the reveal
        val notificationCard = findViewById<RelativeLayout>(R.id.notificationBodyContainer)
        notificationCard.translationY = 0f

        val dx = notificationContainer.width / 2
        val dy = notificationContainer.height / 2
        // The reveal starts at the top-left corner with a radius of half the container diagonal.
        // Example: a 400 x 100 container gives hypot(200, 50), about 206 px.
        val finalRadius = Math.hypot(dx.toDouble(), dy.toDouble()).toFloat()

        //reset translationY of the notification container
        findViewById<FrameLayout>(R.id.notificationContainer).translationY = 0f

        // The reveal is created only while attached; otherwise animator keeps its previous value,
        // which may be null, and the steps below act on that value.
        if(isAttachedToWindow) {
            animator = ViewAnimationUtils.createCircularReveal(findViewById<FrameLayout>(R.id.notificationContainer), 0, 0, 0f, finalRadius)
        }

        animator?.duration = 200
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                visible = true
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {}
        })

        if (animator?.isStarted == false) {
            animator?.start()
        }
    }

    fun hide() {
        animator?.cancel()
        // Listeners are removed before cancel so that the cancelled countdown's end callback does
        // not call hide() again.
        progressAnimator?.removeAllListeners()
        progressAnimator?.cancel()
        val dy = this.dismissUp

        //make frame layout that takes up the entire container
        val notificationContainer = findViewById<FrameLayout>(R.id.notificationContainer)
        val dx = notificationContainer.width / 2
        val h = notificationContainer.height / 2
        val finalRadius = Math.hypot(dx.toDouble(), h.toDouble()).toFloat()

        // Reverses the show reveal, shrinking from half the diagonal to zero at the top-left
        // corner.
        animator = ViewAnimationUtils.createCircularReveal(notificationContainer, 0, 0, finalRadius, 0f)

        animator?.duration = 200
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                visible = false
                findViewById<FrameLayout>(R.id.notificationContainer).gone()
                // Resets the card position left by a drag, so the next drag starts from 0.
                findViewById<RelativeLayout>(R.id.notificationBodyContainer).y = 0f
                dismissedCallback?.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {

            }
        })

        if (animator?.isStarted == false) {
            animator?.start()
        }
    }
}
