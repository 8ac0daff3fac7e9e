/*
 * Shows departures for the device's current location and keeps them up to date while the fragment
 * is visible. When the fragment becomes visible, a timer asks for location permission, reads one
 * location fix and hands its coordinates to the view model. The view model's stopDetailsResponse
 * LiveData then decides which of the loading, list, empty and error views show, and
 * walkRouteResponse fills the panel's secondary text. Tapping a departure pushes a details
 * fragment built from the last successful response. The panel buttons open an options dialog or
 * start a booking through an SDK chosen by provider. Hiding the fragment cancels both
 * subscriptions.
 */
package com.cynenix.publictransport.screens.stationmonitor

import com.cynenix.mapabstraction.toSingle
import com.cynenix.publictransport.formatToLocalDateTime
import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.mapabstraction.LocationSource
import com.cynenix.msp.book.Bookable
import com.cynenix.navigation.FragmentNavigation
import com.cynenix.navigation.LifecycleImpairedFragment
import com.cynenix.network.errors.CynenixApiException
import com.cynenix.permission.PermissionManager
import com.cynenix.publictransport.MultiModalBookable
import com.cynenix.publictransport.R
import com.cynenix.publictransport.screens.departuredetails.DepartureDetailsContainerFragment
import com.cynenix.theme.divider.ThemeMiddleListItemDivider
import com.cynenix.theme.model.Line as ThemeLine
import com.cynenix.eventtracking.EventTracking
import dagger.android.support.DaggerFragment
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.publictransport_fragment_stationmonitor.*
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode.NONE

class StationMonitorFragment : DaggerFragment(), OnStationMonitorListener, LifecycleImpairedFragment {

    companion object

    /**
     * Created on first access and scoped to this fragment; NONE means it is not synchronised, so
     * the first access must come from the main thread. The injected viewModelFactory must already
     * be set by then, which DaggerFragment does when the fragment attaches.
     */
    val viewModel by lazy(NONE) {
        ViewModelProvider(this, viewModelFactory).get(StationMonitorViewModel::class.java)
    }
    /**
     * The adapter receives this fragment as its OnStationMonitorListener, so departure taps in the
     * list come back to onDepartureClicked.
     */
    private val adapter by lazy(NONE) { StationMonitorAdapter(this) }
    /**
     * requireContext() runs on first use, so the fragment must be attached when the refresh
     * subscription first reads a location.
     */
    private val locationSource by lazy { LocationSource.get(requireContext()) }

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var permissionManager: PermissionManager
    @Inject lateinit var computationScheduler: Scheduler
    /**
     * Keyed by the provider string from the stop details. The primary button looks up the SDK
     * here, and only an SDK that is a MultiModalBookable can start a booking.
     */
    @Inject lateinit var mspSdks: Map<String, Bookable>

    /**
     * Held so that a later onFragmentVisible or onFragmentHidden can cancel the running timer and
     * any pending location read.
     */
    private var autoRefreshDisposable: Disposable? = null
    private var locationDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.publictransport_fragment_stationmonitor, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fragmentStationMonitorRecyclerView.addItemDecoration(ThemeMiddleListItemDivider(requireContext()))
        fragmentStationMonitorRecyclerView.layoutManager = LinearLayoutManager(context)
        fragmentStationMonitorRecyclerView.adapter = adapter
        // The list is resubmitted on every refresh, and with no animator the new rows appear
        // without change animations.
        fragmentStationMonitorRecyclerView.itemAnimator = null
        fragmentStationMonitorRecyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // A direction of -1 checks upward scrolling, so the header is selected only
                    // after the list has moved away from its top and is deselected once it is back
                    // at the top.
                    fragmentStationMonitorHeader.isSelected = recyclerView.canScrollVertically(-1)
                }
            }
        )
        // Does nothing unless the latest response is a Success. The stop's point goes to the
        // options dialog under the key the dialog reads, and childFragmentManager keeps that
        // dialog owned by this fragment.
        fragmentStationMonitorPanel.secondaryButton.setOnClickListener {
            (viewModel.stopDetailsResponse.value as? StopDetailsResponse.Success)?.let { success ->
                val point = requireNotNull(success.stopDetails).toPoint()
                StationMonitorOptionsFragment().apply {
                    arguments = Bundle(1).apply {
                        putSerializable("station_monitor_options_selected_point", point)
                    }
                }.show(childFragmentManager, StationMonitorOptionsFragment::class.java.simpleName)
            }
        }

        viewModel.walkRouteResponse.observe(viewLifecycleOwner) {
            // NoWalkRoute clears the secondary text. A successful route shows duration and
            // distance joined by " - ", for example "5 min - 400 m".
            val secondaryText = when (it) {
                WalkRouteResponse.NoWalkRoute -> null
                is WalkRouteResponse.Successful -> "${it.walk.durationText} - ${it.walk.distanceText}"
            }
            fragmentStationMonitorPanel.secondary = secondaryText
        }

        // The first lines set a baseline for every response: the loading view shows only while
        // showProgress is set, the list and header show otherwise, and both empty views are
        // hidden. Each branch below then overrides what it needs.
        viewModel.stopDetailsResponse.observe(viewLifecycleOwner) { response ->
            fragmentStationMonitorLoading.isVisible = response.showProgress
            fragmentStationMonitorRecyclerView.isVisible = !response.showProgress
            fragmentStationMonitorHeader.isVisible = !response.showProgress
            fragmentStationMonitorEmptyDepartures.isGone = true
            fragmentStationMonitorEmptyStop.isGone = true
            when (response) {
                is StopDetailsResponse.Success -> {
                    // The full-screen empty state appears only when there are no departures and no
                    // line filter. With a filter set, an empty result takes the else branch, so
                    // the header and its clear-filter control stay reachable.
                    if (response.stopDetails.departures.isEmpty() && viewModel.filterOptions.second.isEmpty()) {
                        fragmentStationMonitorEmptyDepartures.isVisible = true
                        fragmentStationMonitorLoading.isVisible = false
                        fragmentStationMonitorEmptyStop.isGone = true
                        fragmentStationMonitorHeader.isGone = true
                        fragmentStationMonitorRecyclerView.isGone = true
                    } else {
                        val stopDetails = response.stopDetails
                        val staleness = viewModel.departuresStaleState
                        val filter = viewModel.filterOptions.second

                        fragmentStationMonitorEmptyStop.isGone = true
                        fragmentStationMonitorEmptyDepartures.isGone = true
                        fragmentStationMonitorRecyclerView.isVisible = true

                        // One row per departure, each carrying the current staleness. The
                        // filtered-empty row is added only when a filter is active and no
                        // departures came back, so it never appears alongside real departures.
                        val items = mutableListOf<StationMonitorAdapterModel>()
                        items.addAll(stopDetails.departures.map {
                            StationMonitorItemModel(it, staleness)
                        })

                        if (filter.isNotEmpty() && stopDetails.departures.isEmpty()) {
                            items += StationMonitorFilteredEmptyStateModel(staleness)
                        }

                        adapter.submitList(items)

                        fragmentStationMonitorHeader.isVisible = true
                        with(fragmentStationMonitorPanel) {
                            label = getString(R.string.publictransport_station_selectedstation_label)
                            primary = stopDetails.name
                            clearFilter.apply {
                                // Visible only while a filter is set. Clicking it resets the
                                // filter to LineFilter.ALL.
                                isVisible = !filter.isEmpty()
                                setOnClickListener { viewModel.setFilterOptions(LineFilter.ALL) }
                            }
                            primaryButton.apply {
                                // Visible only when initialVmStates is non-null and has at least
                                // one entry. Tapping it tracks the event first and then books
                                // using the first entry only.
                                isVisible = (stopDetails.initialVmStates?.isNotEmpty() == true)
                                setOnClickListener {
                                    EventTracking.createEvent("Station purchase").track()
                                    stopDetails.initialVmStates?.first()?.let {
                                        val provider = stopDetails.provider
                                        val agency = it.agency
                                        val vmState = it.initialVmState.asJson()
                                        // If no SDK is registered under the provider, or the SDK
                                        // is not a MultiModalBookable, the safe cast yields null
                                        // and the booking is skipped without any message. The
                                        // event has already been tracked at that point.
                                        mspSdks[provider]
                                                .let { safeSdk -> safeSdk as? MultiModalBookable }
                                                ?.startBooking("station", agency, vmState)
                                    }
                                }
                            }
                        }
                        with(fragmentStationMonitorLines) {
                            // Each line id joins the name with the hash of its colour object, so
                            // two lines with the same name but different colours get different
                            // ids. A line counts as selected when no filter is set, in which case
                            // every line is selected, or when the filter names it. The colour
                            // strings must be in a format Color.parseColor accepts, such as
                            // "#RRGGBB", or the call throws.
                            setLines(stopDetails.availableLines.map {
                                ThemeLine(
                                    id = "${it.name}${it.color.hashCode()}",
                                    title = it.name,
                                    fillColor = Color.parseColor(it.color.background),
                                    outlineColor = Color.parseColor(it.color.border),
                                    textColor = Color.parseColor(it.color.foreground),
                                    selected = filter.contains(it.name) || filter.isEmpty()
                                )
                            })
                            setClickAction {
                                // Passes the tapped line to the view model as a LINE filter. The
                                // resulting filterOptions come back through the next response.
                                viewModel.setFilterOptions(LineFilter.LINE(it))
                            }
                        }
                        // A Stale state shows the warning with the time it went stale, formatted
                        // as "HH:mm", for example "14:05". Every other state hides the warning.
                        when (staleness) {
                            is StationMonitorViewModel.DeparturesStaleState.Stale ->
                                with(staleWarningView) {
                                    isVisible = true
                                    val since = staleness.since.formatToLocalDateTime("HH:mm")
                                    staleStatusLabel.text = getString(
                                        R.string.publictransport_station_stale_error_label,
                                        since
                                    )
                                }
                            else ->
                                staleWarningView.isVisible = false
                        }
                    }
                }
                is StopDetailsResponse.Failure -> {
                    // API exceptions show their own message as the description, which may be null
                    // since setErrorState accepts null. Any other throwable is logged and shows
                    // the generic description instead.
                    when (val throwable = response.throwable) {
                        is CynenixApiException -> {
                            setErrorState(
                                title = getString(R.string.publictransport_stationmonitor_label_error_title),
                                description = throwable.message,
                                emptyStateIcon = R.drawable.msp_template_ic_general_emptystate_error
                            )
                        }
                        else -> {
                            Timber.e(throwable)
                            setErrorState(
                                title = getString(R.string.publictransport_stationmonitor_label_error_title),
                                description = getString(R.string.publictransport_stationmonitor_label_error_description),
                                emptyStateIcon = R.drawable.msp_template_ic_general_emptystate_error
                            )
                        }
                    }
                }
                is StopDetailsResponse.NearestStopFailure -> {
                    // No stop was found for the location, so the screen shows the no-stop text and
                    // icon instead of the generic error.
                    setErrorState(
                        title = getString(R.string.publictransport_stationmonitor_label_no_stop_title),
                        description = getString(R.string.publictransport_stationmonitor_label_no_stop_description),
                        emptyStateIcon = R.drawable.msp_template_ic_no_stop_emptystate_error
                    )
                }
                // Progress needs nothing beyond the baseline visibility set at the top of the
                // observer.
                StopDetailsResponse.Progress -> Unit
            }
        }
    }

    /**
     * Ignored unless the latest response is a Success, because the stop data passed on comes from
     * that response.
     */
    override fun onDepartureClicked(journeyId: String, name: String, line: Line, infoList: List<Info>) {
        (viewModel.stopDetailsResponse.value as? StopDetailsResponse.Success)?.let {

            // Checks the context, then the activity, then the parent fragment, and uses the first
            // one that implements FragmentNavigation. If none does, it throws.
            val navigation = when {
                context is FragmentNavigation -> context as FragmentNavigation
                activity is FragmentNavigation -> activity as FragmentNavigation
                parentFragment is FragmentNavigation -> parentFragment as FragmentNavigation
                else -> throw IllegalStateException(
                        "The Activity or the ParentFragment using this fragment must implement " +
                                "the " + FragmentNavigation::class.java + " interface")
            }

            // The destructuring depends on the component order of stopDetails: stopId, provider,
            // stopName, (lines, departures,) stopLocation. Reordering those properties would
            // silently swap the values passed on.
            val (stopId, provider, stopName, _, _, stopLocation) = requireNotNull(it.stopDetails)
            // A walk route that has not arrived yet falls back to NoWalkRoute, so the
            // "walk-route-response" argument is always present.
            val walkRouteResponse = viewModel.walkRouteResponse.value ?: WalkRouteResponse.NoWalkRoute

            navigation.pushFragment(
                    fragment = DepartureDetailsContainerFragment().apply {
                        // These keys must match the ones DepartureDetailsContainerFragment reads.
                        // stopLocation and infoList are copied into ArrayLists because the Bundle
                        // calls require those concrete types.
                        arguments = Bundle().apply {
                            putString("stop-id", stopId)
                            putString("journey-id", journeyId)
                            putString("provider", provider)
                            putString("stop-name", stopName)
                            putString("departure-name", name)
                            putParcelable("departure-line", line)
                            putSerializable("stop-location", ArrayList(stopLocation))
                            putSerializable("walk-route-response", walkRouteResponse)
                            putParcelableArrayList("service-alert-info-list", ArrayList(infoList))
                        }
                    }
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFragmentHidden() {
        // Cancels the timer and any pending location read, so no refresh happens while the
        // fragment is hidden.
        autoRefreshDisposable?.dispose()
        locationDisposable?.dispose()
    }

    override fun onFragmentVisible() {
        // The old timer is disposed first, so repeated visibility calls never leave two timers
        // running.
        autoRefreshDisposable?.dispose()

        // Refresh the stop details for the current location every 30 seconds while visible
        autoRefreshDisposable = Observable.interval(0, 30, TimeUnit.SECONDS, computationScheduler)
            .flatMapSingle {
                // A tick that returns false skips only that refresh. An error from the permission
                // Single ends the whole interval, which is then logged, and no refresh runs again
                // until the fragment becomes visible.
                permissionManager.request(
                    false,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            }
            .subscribe(
                { hasPermission ->
                    if (hasPermission) {
                        // Disposing the previous read keeps at most one location request
                        // outstanding. A failed read is logged, and only that tick's refresh is
                        // lost.
                        locationDisposable?.dispose()
                        locationDisposable = locationSource.toSingle().subscribe({ location ->
                            viewModel.refreshCurrentStopDetails(location.latitude, location.longitude)
                        }, Timber::e)
                    }
                },
                Timber::e
            )
    }

    /**
     * Fills the empty-stop view before showing it, then hides the list, header, loading and
     * empty-departures views, so the empty-stop view is the only one shown. The description may be
     * null.
     */
    fun setErrorState(title: String, description: String?, emptyStateIcon: Int) {
        fragmentStationMonitorEmptyStop.title = title
        fragmentStationMonitorEmptyStop.description = description
        fragmentStationMonitorEmptyStop.emptyStateIcon =
            ContextCompat.getDrawable(
                requireContext(),
                emptyStateIcon
            )
        fragmentStationMonitorRecyclerView.isGone = true
        fragmentStationMonitorHeader.isGone = true
        fragmentStationMonitorLoading.isGone = true
        fragmentStationMonitorEmptyDepartures.isGone = true
        fragmentStationMonitorEmptyStop.isVisible = true
    }

}
