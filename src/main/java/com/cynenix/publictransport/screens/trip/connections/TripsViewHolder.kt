/*
 * Binds one trip row of the connections list. It casts the row model to a trip and fills in the
 * duration, the departure and arrival times, the realtime icon and a departure line that shows any
 * delay. It also sets up a buy button whose mode is chosen once per bind as a ButtonType. That
 * mode reaches the OnTripListener through a throttled click stream kept in a CompositeDisposable,
 * which dispose clears. Touches on the row are forwarded to a horizontal step list that
 * VehicleAdapter builds.
 */
package com.cynenix.publictransport.screens.trip.connections

import com.jakewharton.rxbinding3.view.clicks
import com.cynenix.theme.loopingAnimatedVectorDrawable
import com.cynenix.theme.widget.getColorCompat
import com.cynenix.publictransport.minutesBetweenDates
import com.cynenix.publictransport.isSameDay
import com.cynenix.publictransport.formatToLocalDateTime
import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.cynenix.pay.PaySdk
import com.cynenix.publictransport.DrawableDelegate
import com.cynenix.publictransport.R
import com.cynenix.theme.ThemeButton
import io.reactivex.disposables.CompositeDisposable
import java.util.Currency
import java.util.concurrent.TimeUnit
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit
import timber.log.Timber

class TripsViewHolder(
    view: View,
    private val paySdk: PaySdk,
    private val drawableDelegate: DrawableDelegate
) : ConnectionsViewHolder(view) {
    /**
     * These formatters are built on first use and reused across rebinds; "HH:mm" gives 24-hour
     * time and "EEE" a short weekday name.
     */
    val hourMinuteFormatter by lazy { DateTimeFormatter.ofPattern("HH:mm") }
    private val shortDayNameFormatter by lazy { DateTimeFormatter.ofPattern("EEE") }

    /**
     * Each bind adds one click subscription here, and earlier subscriptions stay active until
     * clear is called.
     */
    private var disposable = CompositeDisposable()
    /**
     * The drawable is created once per holder and set to loop; if create returns null, the icon
     * gets no drawable.
     */
    private val realtimeDrawable by lazy {
        AnimatedVectorDrawableCompat.create(view.context, R.drawable.publictransport_avd_cm_realtime)
            ?.apply { loopingAnimatedVectorDrawable() }
    }

    @SuppressLint("CheckResult")
    override fun bind(connectionAdapterViewModel: ConnectionAdapterViewModel, listener: OnTripListener) {

        // The cast throws ClassCastException if this holder is bound with any other
        // ConnectionAdapterViewModel type.
        val trip = (connectionAdapterViewModel as TripViewModel).trip

        itemView.findViewById<TextView>(R.id.listItemConnectionDurationText).text =
            if (trip.durationText.isBlank()) {
                // Each end uses its expected time and falls back to the scheduled one, so an
                // expected start of 08:05 and a scheduled end of 08:50 are passed to
                // minutesBetweenDates together.
                itemView.context.getString(R.string.publictransport_connectionmaster_label_duration).format(
                    minutesBetweenDates(trip.expectedStartTime ?: trip.scheduledStartTime, trip.expectedEndTime ?: trip.scheduledEndTime)
                )
            } else {
                trip.durationText
            }

        // INVISIBLE keeps the button's layout space; a null fare also lands here.
        itemView.findViewById<ThemeButton>(R.id.listItemConnectionBuyButton).visibility =
            if (trip.fare?.deeplink == null && trip.fare?.initialVmState == null) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }

        // When a fare has both a vending state and a deeplink, the vending-machine mode wins.
        val buttonType: ButtonType = if (trip.fare?.initialVmState != null) {
            val fare = requireNotNull(trip.fare)
            itemView.findViewById<ThemeButton>(R.id.listItemConnectionBuyButton).apply {
                // The fare's own text is preferred; otherwise the value is formatted with the
                // symbol of the currency code, and Currency.getInstance throws on an unknown code.
                text = fare.price.text
                    ?: paySdk.formatAmountToString(fare.price.value, Currency.getInstance(fare.price.currency).symbol)
                // Rows are recycled, so this removes the deeplink icon a previous bind may have
                // set.
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            ButtonType.Vendingmachine(trip)
        } else if (trip.fare?.deeplink != null) {
            val fare = requireNotNull(trip.fare)
            with(itemView.findViewById<ThemeButton>(R.id.listItemConnectionBuyButton)) {

                text = context.getString(R.string.publictransport_connectionmaster_open_deeplink_title)
                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.publictransport_ic_deeplink, 0)

                ButtonType.Deeplink(requireNotNull(fare.deeplink))
            }
        } else {
            ButtonType.None
        }

        // throttleFirst passes only the first click in each one-second window. The mode is
        // captured from this bind, and errors are logged through Timber.
        disposable.add(
            itemView.findViewById<ThemeButton>(R.id.listItemConnectionBuyButton)
                .clicks()
                .map { buttonType }
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe({ buttonType ->
                    when (buttonType) {
                        is ButtonType.Vendingmachine -> listener.onPriceClicked(buttonType.trip)
                        is ButtonType.Deeplink -> listener.onDeeplinkClicked(buttonType.deeplink)
                        ButtonType.None -> Unit
                    }
                }, Timber::e)
        )

        with(itemView.findViewById<RecyclerView>(R.id.listItemConnectionStepRecyclerView)) {

            layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            // Only steps of type TRANSIT or WALK, in any letter case, are shown.
            adapter = VehicleAdapter((trip.steps.filter { it.type.equals("TRANSIT", true) or it.type.equals("WALK", true) }), listener, trip, drawableDelegate)
        }

        // Short taps select the trip; every event is also forwarded to the step list.
        itemView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                itemView.isPressed = true
                // A release within 200 ms of the press counts as selecting the trip; a longer
                // press, such as a drag, only reaches the step list. Whether the event is consumed
                // depends on the step list's onTouchEvent result.
                if (event.eventTime - event.downTime < 200) {
                    listener.onTripClicked(trip)
                }
                itemView.isPressed = false
            }

            itemView.findViewById<RecyclerView>(R.id.listItemConnectionStepRecyclerView).onTouchEvent(event)
        }

        with(itemView.findViewById<AppCompatImageView>(R.id.listItemConnectionRealtimeIcon)) {
            setImageDrawable(realtimeDrawable)
            // A null realtime flag is treated as not realtime.
            visibility = if (trip.realtime == true) View.VISIBLE else View.GONE
        }

        val timeString = itemView.context.getString(R.string.publictransport_connectionmaster_label_departure_arrival_time).format(
            (trip.expectedStartTime ?: trip.scheduledStartTime).formatToLocalDateTime(hourMinuteFormatter),
            (trip.expectedEndTime ?: trip.scheduledEndTime).formatToLocalDateTime(hourMinuteFormatter)
        ).let {
            // If the start is not on today's date, the weekday and "., " are put in front, for
            // example "Mon., " before the time text.
            if (!((trip.expectedStartTime ?: trip.scheduledStartTime).isSameDay(OffsetDateTime.now()))) {
                "${(trip.expectedStartTime ?: trip.scheduledStartTime).formatToLocalDateTime(shortDayNameFormatter)}., $it"
            } else {
                it
            }
        }

        itemView.findViewById<TextView>(R.id.listItemConnectionTimeText).text = timeString

        val scheduledTransitTime = trip.transitStart.scheduledTime.formatToLocalDateTime(hourMinuteFormatter)

        itemView.findViewById<TextView>(R.id.listItemConnectionRealtimeText).text =
            SpannableStringBuilder(scheduledTransitTime).apply {
                trip.transitStart.let { departure ->
                    if (departure.scheduledTime == departure.expectedTime) {
                        // When the times are equal, only the scheduled time is shown, with no
                        // delay.
                        return@let
                    }

                    departure.expectedTime?.let { expectedTime ->
                        var delay = departure.scheduledTime.until(expectedTime, ChronoUnit.MINUTES).toString()
                        if (!delay.startsWith("-")) {
                            delay = "+$delay"
                        }

                        val errorColor = getColorCompat(itemView.context, R.color.theme_error)
                        val colorSpan = ForegroundColorSpan(errorColor)
                        append(delay)
                        // Only the appended delay characters are coloured; the label and station
                        // name appended afterwards are not.
                        setSpan(colorSpan, scheduledTransitTime.length, scheduledTransitTime.length + delay.length, 33)
                    }
                }
            }.append(" ")
                .append(itemView.context.getString(R.string.tripsearch_connectionmaster_results_label_departure))
                .append(" ")
                .append(trip.transitStart.name)
    }

    /**
     * Only the click subscriptions are cleared; the touch listener and adapter stay until the next
     * bind replaces them.
     */
    override fun dispose() {
        disposable.clear()
    }
}
