/*
 * Shows one ticket by building its graphic layers from the presenter's callbacks. Asset and
 * pattern SVGs, barcodes, labels and countdown counters all get views sized and placed as
 * fractions of the usable screen area measured in onCreateView. Looping translation animators are
 * paused and resumed with the fragment, and the screen brightness is raised to full while the
 * ticket is shown. Tapping the ticket code swaps it for an enlarged QR image. Each counter's timer
 * subscription is handed to a lifecycle event scheduler, which disposes it when an event fires.
 */
package com.cynenix.publictransport.screens.ticket.detail

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.transition.TransitionManager

import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGImageView
import com.google.firebase.database.Transaction
import com.cynenix.utils.getStatusBarHeight
import com.cynenix.utils.getToolbarHeight
import com.cynenix.mvp.DaggerMVPFragment
import com.cynenix.mvp.lifecycle.LifecycleEventScheduler
import com.cynenix.publictransport.R
import com.cynenix.publictransport.models.ticket.Ticket
import com.cynenix.publictransport.models.ticket.TicketAnimation
import com.cynenix.publictransport.models.ticket.TicketAsset
import com.cynenix.publictransport.models.ticket.TicketBarcode
import com.cynenix.publictransport.models.ticket.TicketCounter
import com.cynenix.publictransport.models.ticket.TicketElement
import com.cynenix.publictransport.models.ticket.TicketLabel

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.publictransport_fragment_ticket_detail.*

import org.threeten.bp.OffsetDateTime

import timber.log.Timber

import java.util.HashMap
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.math.ceil

class TicketDetailFragment : DaggerMVPFragment<TicketDetailView, TicketDetailPresenter>(), TicketDetailView {

    @field:Inject
    lateinit var qrCodeGenerator: QrCodeGenerator

    @field:Inject
    lateinit var mainScheduler: Scheduler

    /**
     * Maps each running animator to the play time, in ms, saved at the last pause; new animators
     * start at 0.
     */
    val animators = HashMap<ObjectAnimator, Long>()

    /**
     * Set only from the "key-ticket" argument in onCreate; every view-building method reads it, so
     * that argument is required.
     */
    lateinit var ticket: Ticket

    /**
     * Collects the counter timer subscriptions; its listener disposes each one when the scheduler
     * fires an event for it.
     */
    val eventScheduler = LifecycleEventScheduler<Disposable>(object : LifecycleEventScheduler.LifecycleEventListener<Disposable> {
        override fun onEvent(event: Int, item: Disposable, bundle: Bundle?) {
            item.dispose()
        }
    })

    /**
     * Together with screenHeight, this is the base for every fractional size and margin; both stay
     * 0 until onCreateView runs.
     */
    var screenWidth = 0

    var screenHeight = 0

    /**
     * True while the ticket code shows the enlarged QR image; flipped on each tap.
     */
    var enlarged = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the scheduler as a lifecycle observer so it can fire events and dispose queued
        // subscriptions.
        addLifecycleObserver(eventScheduler)
        arguments?.getParcelable<Ticket>("key-ticket")?.let { ticket ->
            this.ticket = ticket
            presenter.setupView(ticket)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.publictransport_fragment_ticket_detail, container, false)

        val windowSize = Transaction.getDisplaySize(activity)
        screenWidth = windowSize.x
        val windowHeight = windowSize.y
        // Toolbar plus status bar height, subtracted so fractional layouts cover only the area
        // below the app bar.
        val appBarHeight = getToolbarHeight(requireNotNull(context)) +
                getStatusBarHeight(requireNotNull(context))
        val hostActivity = requireNotNull(activity)
        val displayMetrics = DisplayMetrics()
        hostActivity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        // getMetrics excludes the navigation bar and getRealMetrics includes it, so their
        // difference is the bar height. For example, 2160 and 2280 give 120 px; when real is not
        // larger, 0 is used.
        var menuBarHeight = displayMetrics.heightPixels
        hostActivity.windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        menuBarHeight = if (displayMetrics.heightPixels > menuBarHeight)
            displayMetrics.heightPixels - menuBarHeight
        else
            0

        // For example, a window height of 2280 minus an 80 px status bar, a 168 px toolbar and a
        // 120 px nav bar gives 1912.
        screenHeight = windowHeight - (appBarHeight + menuBarHeight)

        return view
    }

    override fun onDestroyView() {
        // Cancels and forgets the animators, because their views are gone and onResume would
        // otherwise restart them.
        animators.keys.forEach { it.cancel() }
        animators.clear()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        animators.entries.forEach {
            // Saves how far each animator got before cancelling it, so onResume can continue from
            // the same point.
            it.setValue(it.key.currentPlayTime)
            it.key.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            val curBrightnessValue = Settings.System.getInt(context?.contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS)

            // Keeps the user's brightness as a 0 to 1 fraction (128 gives about 0.5) so it can be
            // restored when the enlarged code is closed.
            presenter.usersBrightness = curBrightnessValue / MAX_BRIGHTNESS
            presenter.view?.setBrightness(1f) // setting brightness to max value
        } catch (e: Settings.SettingNotFoundException) {
            Timber.e(e)
        }

        animators.entries.forEach {
            val animator = it.key
            val time = it.value
            // start() begins from time zero, so the saved play time is applied afterwards. For
            // example, 1500 ms saved puts the animator back at 1.5 s.
            animator.start()
            animator.currentPlayTime = time
        }
    }

    override fun setBrightness(brightnessValue: Float) {
        val window = activity?.window
        val tempLayout = window?.attributes
        // The window brightness override only takes effect once the changed attributes are
        // assigned back to the window.
        tempLayout?.screenBrightness = brightnessValue
        window?.attributes = tempLayout
    }

    override fun showProgress(visibility: Boolean) {
        progressBar.isVisible = visibility
    }

    override fun createAssetView(svg: SVG, currentTicketLayer: TicketAsset) {
        // The SVG is drawn to a bitmap of exactly the scaled size, so the document size is set to
        // match before rendering.
        val scalingFactor = calculateScalingFactor(currentTicketLayer, svg)
        val scaledWidth = calculateScaledWidth(currentTicketLayer, svg, scalingFactor)
        val scaledHeight = ceil(svg.documentViewBox.height() * scalingFactor).toInt()

        val svgImageView = SVGImageView(context)

        val params = FrameLayout.LayoutParams(scaledWidth, scaledHeight)
        params.setMargins((screenWidth * currentTicketLayer.marginLeft).toInt(),
                (screenHeight * currentTicketLayer.marginTop).toInt(),
                (screenWidth * currentTicketLayer.marginRight).toInt(),
                (screenHeight * currentTicketLayer.marginBottom).toInt())
        params.gravity = currentTicketLayer.alignment
        svgImageView.layoutParams = params

        svg.setDocumentWidth(scaledWidth.toFloat())
        svg.setDocumentHeight(scaledHeight.toFloat())
        val b = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(b)
        svg.renderToCanvas(canvas)
        svgImageView.setImageBitmap(b)

        // The ticket code layer goes into wrapper with a tap toggle only when the ticket has a
        // code. With no code, the elvis branch puts it in animationWrapper like every other asset.
        if (currentTicketLayer.id == "ticketCode") {
            ticket.data.code?.let {
                wrapper.addView(svgImageView)
                // Tapping toggles between the ticket graphic and an enlarged QR code
                svgImageView.setOnClickListener {
                    // Read at tap time from the current ticket code; requireNotNull throws if that
                    // code has no image.
                    val image = requireNotNull(ticket.data.code?.image)
                    if (enlarged) {
                        presenter.view?.setBrightness(presenter.usersBrightness)
                        background.isVisible = false
                        // Puts the vector back in place of the QR drawable, then restores the
                        // layer's original gravity, margins and scaled size.
                        svgImageView.setSVG(svg)
                        // Starting a delayed transition before changing the layout params animates
                        // the resize instead of jumping.
                        TransitionManager.beginDelayedTransition(wrapper, null)
                        val layoutParams = svgImageView.layoutParams as FrameLayout.LayoutParams
                        layoutParams.gravity = currentTicketLayer.alignment
                        layoutParams.setMargins((screenWidth * currentTicketLayer.marginLeft).toInt(),
                                (screenHeight * currentTicketLayer.marginTop).toInt(),
                                (screenWidth * currentTicketLayer.marginRight).toInt(),
                                (screenHeight * currentTicketLayer.marginBottom).toInt())
                        layoutParams.width = scaledWidth
                        layoutParams.height = scaledHeight
                        svgImageView.layoutParams = layoutParams
                    } else {
                        try {
                            val curBrightnessValue = Settings.System.getInt(context?.contentResolver,
                                    Settings.System.SCREEN_BRIGHTNESS)

                            presenter.usersBrightness = curBrightnessValue / MAX_BRIGHTNESS
                            presenter.view?.setBrightness(1f) // setting brightness to max value
                        } catch (e: Settings.SettingNotFoundException) {
                            Timber.e(e)
                        }

                        // Replaces the graphic with a QR image generated from the code's image
                        // data, pinned to the top at full width and half the usable height.
                        svgImageView.setImageDrawable(qrCodeGenerator.generateQrCode(image))
                        background.isVisible = true
                        TransitionManager.beginDelayedTransition(wrapper, null)
                        val layoutParams = svgImageView.layoutParams as FrameLayout.LayoutParams
                        layoutParams.gravity = Gravity.TOP
                        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                        layoutParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.theme_gridunit_3), 0, 0)
                        layoutParams.height = screenHeight / 2
                        svgImageView.layoutParams = layoutParams
                    }
                    enlarged = !enlarged
                }
            } ?: animationWrapper.addView(svgImageView)
        } else {
            animationWrapper.addView(svgImageView)
        }

        if (currentTicketLayer.animations?.isNotEmpty() == true) {
            // The horizontal translation spans the whole scaled width, which is doubled for
            // secureColor layers.
            val coordinateLimit = scaledWidth
            startAnimation(currentTicketLayer.animations!!,
                    svgImageView, coordinateLimit.toFloat(), screenHeight.toFloat())
        }
    }

    override fun createPatternView(svg: SVG, patternColor: String?, currentTicketLayer: TicketAsset) {
        val scalingFactor = calculateScalingFactor(currentTicketLayer, svg)
        val scaledWidth = calculateScaledWidth(currentTicketLayer, svg, scalingFactor)
        val scaledHeight = ceil(svg.documentViewBox.height() * scalingFactor).toInt()

        // Each of the two copies is rendered at half the scaled width. Together they fill the pair
        // layout, whose full width is doubled when secureColor is set.
        svg.documentWidth = (scaledWidth / 2).toFloat()
        svg.documentHeight = scaledHeight.toFloat()

        val pairLayout = LinearLayout(context)
        pairLayout.orientation = LinearLayout.HORIZONTAL

        val params = FrameLayout.LayoutParams(scaledWidth, scaledHeight)
        params.setMargins((screenWidth * currentTicketLayer.marginLeft).toInt(),
                (screenHeight * currentTicketLayer.marginTop).toInt(),
                (screenWidth * currentTicketLayer.marginRight).toInt(),
                (screenHeight * currentTicketLayer.marginBottom).toInt())
        params.gravity = currentTicketLayer.alignment
        pairLayout.layoutParams = params

        val svgImageViewOne = SVGImageView(context)

        patternColor?.let {
            // SRC_ATOP tints only the pattern's non-transparent pixels with the given color; an
            // unparsable color string makes parseColor throw.
            val filter = PorterDuffColorFilter(Color.parseColor(it), PorterDuff.Mode.SRC_ATOP)
            svgImageViewOne.colorFilter = filter
        }

        val imagePairViewParams = LinearLayout.LayoutParams((svg.documentViewBox.width() * scalingFactor).toInt(), scaledHeight)
        svgImageViewOne.layoutParams = imagePairViewParams

        // draw view
        val b = Bitmap.createBitmap(ceil((scaledWidth / 2).toDouble()).toInt(), scaledHeight, Bitmap.Config.ARGB_8888)
        svg.renderToCanvas(Canvas(b))
        svgImageViewOne.setImageBitmap(b)

        // second copy of the pattern, placed next to the first one
        val svgImageViewTwo = SVGImageView(context)
        svgImageViewTwo.layoutParams = imagePairViewParams
        // The second bitmap starts as a mutable copy of the first, and the SVG is drawn on it
        // again.
        val b2 = b.copy(Bitmap.Config.ARGB_8888, true)
        svg.renderToCanvas(Canvas(b2))
        svgImageViewTwo.setImageBitmap(b2)

        pairLayout.addView(svgImageViewOne)
        pairLayout.addView(svgImageViewTwo)
        // Inserted at index 0 so the pattern stays behind the layers already in animationWrapper.
        animationWrapper.addView(pairLayout, 0)

        if (currentTicketLayer.animations?.isNotEmpty() == true) {
            // The pair is translated by one copy's width, so with a direction of 1 or -1 each
            // restart puts the second copy where the first began.
            val coordinateLimit = scaledWidth / 2
            startAnimation(currentTicketLayer.animations!!,
                    pairLayout, coordinateLimit.toFloat(), screenHeight.toFloat())
        }
    }

    override fun createBarcodeView(ticketBarcode: TicketBarcode) {
        ticket.data.code?.let {
            // The cast relies on createScaledView building an ImageView for a TicketBarcode.
            val imageView = ticketBarcode.createScaledView() as ImageView
            imageView.setImageDrawable(qrCodeGenerator.generateQrCode(it.image))
            // Added at index 0 so the barcode sits beneath the other ticket views in wrapper.
            wrapper.addView(imageView, 0)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun createCounterView(ticketCounter: TicketCounter) {
        val textView = ticketCounter.createScaledView() as TextView
        textView.gravity = ticketCounter.textAlignment
        textView.textSize = ticketCounter.fontSize.toFloat()
        textView.typeface = ticketCounter.fontStyle
        textView.setTextColor(Color.parseColor(ticketCounter.textColor))

        // The counter appears only if the ticket has a validity period under this counter's id;
        // otherwise the view is never added.
        ticket.data.ticket.counters?.get(ticketCounter.id)?.let { validityPeriod ->
            wrapper.addView(textView)

            // Length of the validity window in ms; the timer stops once elapsed time passes it.
            val duration = validityPeriod.until.toInstant().toEpochMilli() - validityPeriod.from.toInstant().toEpochMilli()

            // Ticks every 500 ms starting at once, mapping each tick to the ms elapsed since the
            // period began.
            eventScheduler.enqueue(5, Observable
                    .interval(0, 500L, TimeUnit.MILLISECONDS)
                    .map {
                        OffsetDateTime.now().toInstant().toEpochMilli() - validityPeriod.from.toInstant().toEpochMilli()
                    }.takeUntil {
                        // takeUntil still emits the first value past the duration and then
                        // completes, so that value is shown briefly before onComplete hides the
                        // view.
                        it > duration
                    }
                    .observeOn(mainScheduler)
                    .subscribe({
                        // For example, 125000 ms elapsed gives 2 minutes and 5 seconds, shown as
                        // "2:05"; the minutes are not capped at 59.
                        val minutes = it / 60000
                        val seconds = (it / 1000) % 60
                        textView.text = String.format("%d:%02d", minutes, seconds)
                    }, { throwable ->
                        Timber.e(throwable)
                    }, {
                        textView.isVisible = false
                    })
            )
        }
    }

    override fun createLabelView(ticketLabel: TicketLabel) {
        val textView = ticketLabel.createScaledView() as TextView
        textView.gravity = ticketLabel.textAlignment
        textView.textSize = ticketLabel.fontSize.toFloat()
        textView.typeface = ticketLabel.fontStyle
        textView.setTextColor(Color.parseColor(ticketLabel.textColor))
        // Shows the ticket's label for this id, or leaves the view empty when the ticket has no
        // such label.
        textView.text = ticket.data.ticket.labels?.get(ticketLabel.id)
        // Appended last so the label draws above the views added before it.
        wrapper.addView(textView, wrapper.childCount)
    }

    /**
     * Uses the width fraction when given, otherwise the height fraction (1.0 by default). For
     * example, width 0.5 on a 1080 px screen with a 200-unit viewBox gives 1080 * 0.5 / 200 = 2.7.
     */
    fun calculateScalingFactor(currentTicketLayer: TicketAsset, svg: SVG): Float {
        val scalingFactor: Float
        if (currentTicketLayer.width != null) {
            scalingFactor = (screenWidth * currentTicketLayer.width.toDouble() / svg.documentViewBox.width()).toFloat()
        } else {
            scalingFactor = (screenHeight * (currentTicketLayer.height?.toDouble() ?: 1.0) / svg.documentViewBox.height()).toFloat()
        }
        return scalingFactor
    }

    /**
     * Rounds up and doubles for secureColor layers. With a 200-unit viewBox and a factor of 2.7
     * that is 540, or 1080 for a secureColor layer.
     */
    fun calculateScaledWidth(currentTicketLayer: TicketAsset, svg: SVG, scalingFactor: Float): Int {
        val scaledWidth = ceil((svg.documentViewBox.width() * scalingFactor *
                if (currentTicketLayer.secureColor) 2 else 1).toDouble()).toInt()
        return scaledWidth
    }

    fun TicketElement.createScaledView(): View {
        // The when has no else branch, so a new TicketElement subtype needs its own branch here.
        val view = when (this) {
            is TicketAsset -> ImageView(context)
            is TicketBarcode -> ImageView(context)
            is TicketCounter -> TextView(context)
            is TicketLabel -> TextView(context)
        }

        // Width and height are fractions of the usable screen; a missing one falls back to
        // WRAP_CONTENT.
        val scaledWidth = if (width != null) (width!!.toDouble() * screenWidth).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
        val scaledHeight = if (height != null) (height!!.toDouble() * screenHeight).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT

        val params = FrameLayout.LayoutParams(scaledWidth, scaledHeight)
        params.setMargins((screenWidth * marginLeft).toInt(),
                (screenHeight * marginTop).toInt(),
                (screenWidth * marginRight).toInt(),
                (screenHeight * marginBottom).toInt())
        params.gravity = alignment
        view.layoutParams = params
        return view
    }

    fun startAnimation(animations: List<TicketAnimation>,
                       view: View,
                       transX: Float,
                       transY: Float) {
        // Each animation gets its own animator on the same view. The horizontal target is the
        // direction times transX and the vertical target is the direction times transY.
        animations.forEach {
            val animator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_X, it.directionHorizontal * transX),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, it.directionVertical * transY))
            animator.duration = it.duration.toLong()
            animator.interpolator = LinearInterpolator()
            // Linear and restarting forever, so the motion loops at constant speed until the
            // animator is cancelled in onPause or onDestroyView.
            animator.repeatCount = ObjectAnimator.INFINITE
            animator.repeatMode = ObjectAnimator.RESTART
            animator.start()
            // Recorded with play time 0 so that onPause, onResume and onDestroyView can manage it.
            animators[animator] = 0
        }
    }

    companion object {
        /** Settings.System.SCREEN_BRIGHTNESS runs from 0 to 255, a window's brightness from 0 to 1. */
        private const val MAX_BRIGHTNESS = 255f
    }

}
