/*
 * Shows one trip from a view model shared through the parent fragment: a vertical list of steps, a
 * horizontal strip built from the same steps, a departure–arrival time header, the passenger
 * count, the time until the first ride departs, and the price on the buy button. The trip LiveData
 * is observed with the view lifecycle, so each non-null trip resubmits both adapters and rewrites
 * every header text. Tapping a step writes it into the shared view model's selected step. Tapping
 * buy delegates to a BookingClickListener found on the host. Each interaction also sends an
 * analytics event.
 */
package com.cynenix.ondemand.rider.screens.trips

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynenix.eventtracking.EventTracking
import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.screens.main.OnDemandMainActivityViewModel
import com.cynenix.ondemand.rider.service.trips.StepMode
import com.cynenix.ondemand.rider.service.trips.TripMode
import com.cynenix.ondemand.rider.views.NoLastDividerItemDecoration
import com.cynenix.utils.filterNotNull
import com.cynenix.utils.format
import com.cynenix.utils.getDrawableCompat
import com.cynenix.utils.map
import com.cynenix.utils.observe
import com.cynenix.utils.setClickListenerOnce

import dagger.android.support.DaggerFragment

import java.text.NumberFormat

import javax.inject.Inject

import kotlinx.android.synthetic.main.ondemand_rider_fragment_tripdetails.*

import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class OnDemandTripDetailsFragment : DaggerFragment() {
    /**
     * Both adapters belong to the fragment instance, so they survive view recreation and are
     * reattached to the new RecyclerViews in onViewCreated.
     */
    private val tripsAdapter =
        OnDemandTripDetailsStepAdapter(false)
    private val vehicleAdapter = OnDemandVehicleAdapter()

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The view model is scoped to the parent fragment, so fragments under the same parent share
     * it. It throws if this fragment is not nested. It also needs viewModelFactory injected before
     * the first access.
     */
    private val onDemandMainViewModel: OnDemandMainActivityViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireNotNull(parentFragment), viewModelFactory).get(OnDemandMainActivityViewModel::class.java)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // savedInstanceState is null only on a fresh creation, so recreating the fragment from
        // saved state does not count another screen open.
        if (savedInstanceState == null) {
            EventTracking.createEvent("MSP ondemand opened").apply {
                map["Screen Name"] = "Trip Details"
            }.track()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ondemand_rider_fragment_tripdetails, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onDemandRiderTripDetailsTripSteps.layoutManager = LinearLayoutManager(context)
        onDemandRiderTripDetailsTripSteps.adapter = tripsAdapter
        // Receives the tapped step and its adapter position. Publishing the step on the shared
        // view model lets anything observing selectedStepLiveData react.
        tripsAdapter.onStepClickListener = { step, position ->
            onDemandMainViewModel.run {
                selectedStepLiveData.value = step
            }
            EventTracking.createEvent("MSP ondemand step tapped").apply {
                map["Screen Name"] = "Trip Details"
                with("Mode", step.mode)
                with("Index", "$position")
            }.track()

        }
        // The listener is a stateless singleton object, so one instance can be added to any number
        // of lists.
        onDemandRiderTripDetailsTripSteps.addOnScrollListener(ScrollTrackingListener)

        onDemandRiderTripDetailsStepsHeaderRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        onDemandRiderTripDetailsStepsHeaderRecyclerView.apply {
            ViewCompat.setNestedScrollingEnabled(this, false)
            adapter = vehicleAdapter
            addItemDecoration(
                NoLastDividerItemDecoration(
                    requireContext(),
                    requireContext().getDrawableCompat(R.drawable.ondemand_rider_ic_cm_step_divider)
                )
            )
        }
        // filterNotNull skips null trips, and the map narrows the type for the block. Observing
        // with viewLifecycleOwner ends the subscription when the view is destroyed and starts a
        // new one on the next onViewCreated.
        onDemandMainViewModel.trip.filterNotNull().map { it!! }.observe(viewLifecycleOwner) { trip ->

            tripsAdapter.submitList(trip.steps)
            vehicleAdapter.submitList(trip.steps)

            onDemandRiderTripDetailsHeaderTimeText.apply {
                trip.steps.run {
                    // A trip needs at least one step, with a departure on the first step and an
                    // arrival on the last. Otherwise first(), last() or !! throws.
                    val departure = first().departure()!!
                    val arrival = last().arrival()!!
                    val fragmentContext = this@OnDemandTripDetailsFragment.context
                    text = buildString {
                        // Dates are added only when departure and arrival fall on different days
                        // of the year in the device time zone. For example, 23:30 on one day to
                        // 00:15 on the next shows date and time on both sides, while 09:00 to
                        // 10:00 on the same day shows just "09:00 - 10:00".
                        if (ZonedDateTime.ofInstant(arrival, ZoneId.systemDefault()).dayOfYear != ZonedDateTime.ofInstant(departure, ZoneId.systemDefault()).dayOfYear) {
                            append(DateUtils.formatDateTime(fragmentContext, departure.toEpochMilli(), DateUtils.FORMAT_SHOW_DATE))
                            append(" ")
                            append(DateUtils.formatDateTime(fragmentContext, departure.toEpochMilli(), DateUtils.FORMAT_SHOW_TIME))
                            append(" - ")
                            append(DateUtils.formatDateTime(fragmentContext, arrival.toEpochMilli(), DateUtils.FORMAT_SHOW_DATE))
                            append(" ")
                            append(DateUtils.formatDateTime(fragmentContext, arrival.toEpochMilli(), DateUtils.FORMAT_SHOW_TIME))
                        } else {
                            append(DateUtils.formatDateTime(fragmentContext, departure.toEpochMilli(), DateUtils.FORMAT_SHOW_TIME))
                            append(" - ")
                            append(DateUtils.formatDateTime(fragmentContext, arrival.toEpochMilli(), DateUtils.FORMAT_SHOW_TIME))
                        }
                    }
                }
            }

            ondemand_rider_tv_passenger_count.text = "${trip.passengers.count()}"

            // Walking and interchange steps are skipped, so the countdown targets the first actual
            // ride. If no such step exists, or it has no departure, the text keeps its previous
            // value. It is computed only when a trip is emitted and does not tick.
            trip.steps
                .firstOrNull { it.stepMode !in listOf(StepMode.WALK, StepMode.INTERCHANGE) }
                ?.let { step ->
                    step.departure()?.let {
                        onDemandRiderTripDetailsHeaderDurationText.text = getString(R.string.ondemand_rider_connectionmaster_departure_time, Duration.between(Instant.now(), it).format(requireContext()))
                    }
                }

            // Uses the default locale's currency format but swaps in the trip's currency. With a
            // US locale and euros, 12.5 shows as €12.50.
            NumberFormat.getCurrencyInstance()
                .also { formatter ->
                    formatter.currency = trip.price.currency
                }
                .format(trip.price.grossValue)
                .also {
                    onDemandRiderTripDetailsBuyButton.text = it
                }
        }

        onDemandRiderTripDetailsBuyButton.setClickListenerOnce {
            EventTracking.createEvent("MSP ondemand buy button tapped").apply {
                map["Screen Name"] = "Trip Details"
                // The trip is read at tap time. Intermodal is false both for other modes and when
                // no trip is loaded.
                val isIntermodal = onDemandMainViewModel.trip.value?.tripMode == TripMode.SHUTTLE_TRANSIT
                map["Intermodal"] = isIntermodal.toString()
            }.track()
            // The first match wins, checking context, then activity, then parent fragment. If none
            // implements the interface, the tap throws.
            val listener = when {
                context is BookingClickListener -> context as BookingClickListener
                activity is BookingClickListener -> activity as BookingClickListener
                parentFragment is BookingClickListener -> parentFragment as BookingClickListener
                else -> throw IllegalStateException("The Activity or the ParentFragment using this fragment must implement the ${BookingClickListener::class.java} interface")
            }
            listener.bookClicked()
        }
    }

    object ScrollTrackingListener: RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Track the first completely visible item when the list starts settling.
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                // The cast assumes a LinearLayoutManager, which both lists in this fragment use.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Can be RecyclerView.NO_POSITION (-1) when no item is fully visible. Only flings
                // reach SETTLING, so a drag that stops without a fling is not tracked.
                val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                EventTracking.createEvent("MSP ondemand scrolled").apply {
                    with("Index", "$firstCompletelyVisibleItemPosition")
                }.track()
            }
        }
    }
}
