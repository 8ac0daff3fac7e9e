/*
 * Shows the rider's on-demand trip search results in a list, with loading, error and empty states,
 * and lets the rider change passengers and open a trip. The fragment owns no search state: it
 * observes two live data streams from onDemandTripSearchable, where search state drives view
 * visibility and the adapter list, and passenger selection drives the summary text. Passenger
 * choices return through the selector Listener callback, which stores them and reruns the last
 * search. Searches refresh on start, on hide or show, and on user request. Tapping a trip pushes a
 * new screen through whichever host implements FragmentNavigation.
 */
package com.cynenix.ondemand.rider.screens.trips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cynenix.eventtracking.EventTracking
import com.cynenix.navigation.FragmentNavigation
import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.network.OnDemandTripSearchable
import com.cynenix.ondemand.rider.screens.main.OnDemandBottomNavigationFragment
import com.cynenix.ondemand.rider.screens.main.OnDemandMainFragment
import com.cynenix.ondemand.rider.service.information.InformationService
import com.cynenix.ondemand.rider.service.information.InformationServiceLiveData
import com.cynenix.ondemand.rider.service.information.ServiceInformation
import com.cynenix.ondemand.rider.service.trips.RiderService
import com.cynenix.ondemand.rider.service.trips.Trip
import com.cynenix.ondemand.rider.service.trips.TripMode
import com.cynenix.ondemand.rider.views.passengerselector.PassengerConfiguration
import com.cynenix.ondemand.rider.views.passengerselector.PassengerSelection
import com.cynenix.ondemand.rider.views.passengerselector.PassengerSelectorDialogFragment
import com.cynenix.theme.ThemeBaselineGridTextView
import com.cynenix.theme.ThemeButton
import com.cynenix.tools.Resource.Status
import com.cynenix.utils.distinctUntilChanged
import com.cynenix.utils.observe
import dagger.Lazy
import dagger.android.support.DaggerFragment
import javax.inject.Inject

/**
 * Acts as the passenger selector's Listener, so onPassengerSelected applies the chosen passengers
 * to the search.
 */
class OnDemandTripsFragment : DaggerFragment(), PassengerSelectorDialogFragment.Listener {
    @Inject
    lateinit var onDemandTripSearchable: OnDemandTripSearchable

    /**
     * Reassigned by updateServiceInformation, so the next dialog built in launchPassengerSelector
     * uses the latest service maximum.
     */
    @Inject
    lateinit var defaultPassengerConfig: PassengerConfiguration

    /**
     * Resolved only when get() is called in onViewCreated.
     */
    @Inject
    lateinit var informationService: Lazy<InformationService>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ondemand_rider_fragment_trips, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = OnDemandTripsAdapter()

        view.findViewById<SwipeRefreshLayout>(R.id.fragmentTripsSwipeRefresh).apply {
            setColorSchemeColors(
                ContextCompat.getColor(requireContext(), R.color.theme_primary)
            )

            // The spinner is cleared at once, so progress is shown by the loading view from the
            // state observer instead.
            setOnRefreshListener {
                onDemandTripSearchable.refresh(true)
                isRefreshing = false

                // Read right after refresh(true), so it reflects whatever value the live data
                // holds then; null or any status other than ERROR is reported as result.
                val refreshAfter = when (onDemandTripSearchable.stateLiveData.value?.status) {
                    Status.ERROR -> "error"
                    else -> "result"
                }

                EventTracking.createEvent("MSP ondemand trip results refreshed")
                    .with("Refresh from", "swipe")
                    .with("Refresh after", refreshAfter)
                    .track()
            }
        }

        view.findViewById<ThemeButton>(R.id.fragmentTripsReload).setOnClickListener {
            onDemandTripSearchable.refresh(true)

            EventTracking.createEvent("MSP ondemand trip results refreshed")
                .with("Refresh from", "button")
                .with("Refresh after", "error")
                .track()
        }

        view.findViewById<RecyclerView>(R.id.fragmentTripsRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@OnDemandTripsFragment.context)
            this.adapter = adapter
            // Items updated in place are redrawn without a cross-fade.
            itemAnimator = DefaultItemAnimator().apply {
                supportsChangeAnimations = false
            }
            // A singleton object with no state, so the same listener is shared by every instance
            // of this fragment.
            addOnScrollListener(ScrollTrackingListener)
        }

        // The index is the position the adapter passes with the tapped trip.
        adapter.clickListener = { trip, index ->
            tripSelected(trip, index, false)
        }

        adapter.priceClickListener = { trip, index ->
            tripSelected(trip, index, true)
        }

        val passengerClickListener = View.OnClickListener { launchPassengerSelector() }
        view.findViewById<ThemeBaselineGridTextView>(R.id.fragmentTripsOptionsPassengers).setOnClickListener(passengerClickListener)
        view.findViewById<ImageView>(R.id.fragmentTripsOptionsPassengersEditIcon).setOnClickListener(passengerClickListener)

        val service = informationService.get()
        InformationServiceLiveData(service)
            .observe(viewLifecycleOwner, ::updateServiceInformation)

        // Consecutive equal states are skipped, so the views are not reset and the received event
        // is not tracked twice for the same result.
        onDemandTripSearchable.stateLiveData.distinctUntilChanged()
            .observe(viewLifecycleOwner) { resource ->
                val cause = resource?.cause
                val trips = resource?.data?.trips
                // A null resource gives a null status and counts as empty. All state views are
                // hidden, but the reload button is shown, so the rider can retry.
                val status = resource?.status
                // Null trips count as empty.
                val isEmpty = trips == null || trips.isEmpty()

                view.findViewById<View>(R.id.fragmentTripsLoading).isVisible = status == Status.LOADING
                view.findViewById<View>(R.id.fragmentTripsError).isVisible = status == Status.ERROR
                view.findViewById<View>(R.id.fragmentTripsEmpty).isVisible = status == Status.SUCCESS && isEmpty
                // Example: SUCCESS with zero trips shows the empty view and reload; ERROR shows
                // the error view and reload; LOADING hides reload even while the list is empty.
                view.findViewById<View>(R.id.fragmentTripsReload).isVisible = status != Status.LOADING && (status == Status.ERROR || isEmpty)

                if (!trips.isNullOrEmpty()) {
                    EventTracking.createEvent("MSP ondemand trip results received")
                        .with("Count", trips.size.toString())
                        .track()
                }

                adapter.submitList(trips ?: emptyList())
                view.findViewById<RecyclerView>(R.id.fragmentTripsRecyclerView).isVisible = status == Status.SUCCESS && !isEmpty

                cause?.let {
                    view.findViewById<View>(R.id.fragmentTripsError)
                        .findViewById<TextView>(R.id.ondemandRiderConnectionMasterErrorConnectionDescription)
                        .text = getString(RiderService.localize(it))
                }

                view.findViewById<View>(R.id.fragmentTripsError)
                    .findViewById<TextView>(R.id.ondemandRiderConnectionMasterErrorConnectionDescription)
                    .isVisible = status == Status.ERROR
            }

        onDemandTripSearchable.passengersSelectionLiveData.distinctUntilChanged()
            .observe(viewLifecycleOwner) { selection ->
                val passengerCount = selection.passengers.size
                val wheelchairText = if (selection.wheelchairSelected) {
                    getString(R.string.ondemand_rider_connectionmaster_passengers_accessibility)
                } else ""

                // The plural form is chosen by passengerCount, which is also the first format
                // argument; the wheelchair text is the second.
                val passengerText = resources.getQuantityString(
                    R.plurals.ondemand_rider_connectionmaster_passengers,
                    passengerCount,
                    passengerCount,
                    wheelchairText
                )

                // Trimming drops any leading or trailing whitespace left in the formatted text,
                // for instance when the wheelchair text is empty.
                view.findViewById<ThemeBaselineGridTextView>(R.id.fragmentTripsOptionsPassengers).text = passengerText.trim()

                // Fires for each distinct selection, including the first value delivered when
                // observation starts.
                EventTracking.createEvent("MSP ondemand options changed")
                    .with("Passenger Count", passengerCount.toString())
                    .with("Wheelchair Selected", selection.wheelchairSelected.toString())
                    .track()
            }
    }

    private fun tripSelected(trip: Trip, index: Int, jumpToCheckout: Boolean) {
        EventTracking.createEvent("MSP ondemand trip results selected")
            .with("Intermodal", (trip.tripMode == TripMode.SHUTTLE_TRANSIT).toString())
            .with("Jump to checkout", jumpToCheckout.toString())
            .withOptional("Correlation id", onDemandTripSearchable.stateLiveData.value?.data?.correlationId)
            .with("Index", index.toString())
            .track()

        // Navigation is provided by the hosting context, activity or parent fragment
        val navigation = when {
            // The first match wins. If none of the three implements FragmentNavigation, an
            // IllegalStateException is thrown after the selection event has already been tracked.
            context is FragmentNavigation -> context as FragmentNavigation
            activity is FragmentNavigation -> activity as FragmentNavigation
            parentFragment is FragmentNavigation -> parentFragment as FragmentNavigation
            else -> throw IllegalStateException(
                "The Activity or the ParentFragment using this fragment must implement the " +
                    "${FragmentNavigation::class.java.simpleName} interface"
            )
        }

        // dirty is always false. immediateCheckout is true only when the tap came from the price,
        // through priceClickListener.
        navigation.pushFragment(
            OnDemandBottomNavigationFragment().apply {
                arguments = OnDemandMainFragment.arguments(
                    trip,
                    dirty = false,
                    immediateCheckout = jumpToCheckout
                )
            }
        )
    }

    private fun launchPassengerSelector() {
        // The current selection is passed as the preselection, so the dialog opens with it.
        val passengerConfig = defaultPassengerConfig.copy(
            preselection = onDemandTripSearchable.passengersSelection
        )

        PassengerSelectorDialogFragment.newInstance(passengerConfig).apply {
            show(this@OnDemandTripsFragment.childFragmentManager, null)
        }

        EventTracking.createEvent("MSP ondemand options opened")
            .track()
    }

    override fun onPassengerSelected(passengerSelection: PassengerSelection) {
        // Without a previous search request, the selection is stored and no search starts.
        onDemandTripSearchable.passengerKinds.value = passengerSelection;

        // A new search is only possible once a search has been requested.
        onDemandTripSearchable.lastSearchTripRequest?.let { tripRequest ->
            onDemandTripSearchable.startTripSearch(tripRequest)
        }
    }

    override fun onPassengerCanceled() {
        // No-op
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, using refresh's default argument rather than the true passed by
        // user-triggered refreshes.
        onDemandTripSearchable.refresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs when the fragment is hidden as well as when it is shown again.
        onDemandTripSearchable.refresh()
    }

    private fun updateServiceInformation(serviceInformation: ServiceInformation) {
        // A maxPassengers of zero or less leaves the current maxSelection unchanged.
        if (serviceInformation.maxPassengers > 0) {
            defaultPassengerConfig = defaultPassengerConfig.copy(
                maxSelection = serviceInformation.maxPassengers
            )
        }
    }

    object ScrollTrackingListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Only the settling phase after a fling is tracked, so one gesture logs one event
            // rather than one per scroll pixel.
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                val index = (recyclerView.layoutManager as LinearLayoutManager)
                    .findFirstCompletelyVisibleItemPosition()

                EventTracking.createEvent("MSP ondemand trip results scrolled")
                    .with("Index", index.toString())
                    .track()
            }
        }
    }
}
