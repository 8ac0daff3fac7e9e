/*
 * Shows the details of one departure: a list of journey stops, the line pill, the stop and line
 * names, the walking time, and a list of service alerts that can be opened and closed. Values that
 * do not change are read from fragment arguments under the companion keys. Journey data and
 * staleness come as LiveData from a DepartureDetailsViewModel shared with the parent fragment. The
 * load state switches between the progress bar, the empty view and the journey list. The stale
 * state shows or hides a warning with the time of the last update.
 */
package com.cynenix.publictransport.screens.departuredetails

import com.cynenix.publictransport.formatToLocalDateTime
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynenix.publictransport.R
import com.cynenix.publictransport.screens.departuredetails.DepartureDetailsViewModel.DepartureDetailsStaleState
import com.cynenix.publictransport.screens.departuredetails.DepartureDetailsViewModel.DepartureDetailsState
import com.cynenix.publictransport.screens.stationmonitor.Info
import com.cynenix.publictransport.screens.stationmonitor.Line
import com.cynenix.publictransport.screens.stationmonitor.WalkRouteResponse
import com.cynenix.publictransport.screens.stationmonitor.asInt
import com.cynenix.publictransport.screens.stationmonitor.toThemeLine
import com.cynenix.theme.ThemeBaselineGridTextView
import com.cynenix.theme.bottomsheet.emptystate.ThemeBottomSheetEmptyStateView
import com.cynenix.theme.widget.ThemeFeedbackStatusView
import com.cynenix.theme.widget.ThemeLinePill
import com.cynenix.theme.widget.ThemeOneLineListItem

import dagger.android.support.DaggerFragment

import javax.inject.Inject

import kotlin.LazyThreadSafetyMode

class DepartureDetailsFragment : DaggerFragment() {

    /**
     * Dagger fills this in when the fragment attaches. The lazy viewModel reads it, so the view
     * model must not be touched before injection.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoping to the parent fragment gives this fragment the same view model instance as its
     * parent. requireParentFragment throws if this fragment is not nested in another.
     */
    private val viewModel: DepartureDetailsViewModel by lazy(mode = LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireParentFragment(), viewModelFactory).get(DepartureDetailsViewModel::class.java)
    }
    /**
     * Built on first use. Journey rows get the line's background colour, converted by asInt. A
     * missing DEPARTURE_LINE argument throws IllegalArgumentException here.
     */
    private val adapter: JourneysAdapter by lazy(mode = LazyThreadSafetyMode.NONE) {
        val departureLine = this.arguments?.getParcelable<Line>(DEPARTURE_LINE)
            ?: throw IllegalArgumentException("Required value was null.".toString())
        val departureLinePrimaryColor = departureLine.color.background.asInt()

        JourneysAdapter(departureLinePrimaryColor)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.publictransport_fragment_departure_details,
        container,
        false
    )

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.journeysRecyclerView)
            .addItemDecoration(DepartureDetailsOverlapItemDecoration())

        requireView().findViewById<RecyclerView>(R.id.journeysRecyclerView).layoutManager =
            LinearLayoutManager(context)
        // This first read of adapter creates it, so the DEPARTURE_LINE argument is checked at this
        // point.
        requireView().findViewById<RecyclerView>(R.id.journeysRecyclerView).adapter = adapter
        // Remove the item change flashing animation
        requireView().findViewById<RecyclerView>(R.id.journeysRecyclerView).itemAnimator = null

        // Loading only shows the progress bar and leaves the list and empty view as they were.
        // Success with rows hides the empty view and submits the rows. Success with no rows, and
        // any other state, hides the progress bar and shows the empty view instead of the list.
        viewModel.departureDetailsStateLiveData.observe(viewLifecycleOwner, Observer { state ->
            if (state == DepartureDetailsState.Loading) {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = VISIBLE
            } else if (state is DepartureDetailsState.Success) {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = GONE
                if (state.journeyRenderData.journeysAdapterModelList.isNotEmpty()) {
                    showEmptyScreen(shouldShow = false)
                    adapter.submitList(state.journeyRenderData.journeysAdapterModelList)
                    // With offset 0 the selected stop sits flush with the top of the list. For
                    // example, selectedStationPosition 4 puts the fifth row at the top.
                    if (state.scrollToSelectedStop) {
                        val layoutManager =
                            requireView().findViewById<RecyclerView>(R.id.journeysRecyclerView).layoutManager as LinearLayoutManager
                        layoutManager.scrollToPositionWithOffset(
                            state.journeyRenderData.selectedStationPosition,
                            0
                        )
                    }
                } else {
                    showEmptyScreen(shouldShow = true)
                }
            } else {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = GONE
                showEmptyScreen(shouldShow = true)
            }
        })

        // Stale state is observed apart from the load state, so showing the warning does not
        // change which journey rows are on screen.
        viewModel.departureDetailsStaleStateLiveData.observe(viewLifecycleOwner, Observer { state ->
            configureLastUpdatedView(state)
        })

        // A missing STOP_NAME or DEPARTURE_NAME leaves the text empty rather than throwing.
        requireView().findViewById<ThemeBaselineGridTextView>(R.id.stationName).text =
            this.arguments?.getString(STOP_NAME)

        requireView().findViewById<ThemeLinePill>(R.id.linePill).apply {
            val departureLine = this@DepartureDetailsFragment.arguments?.getParcelable<Line>(
                DEPARTURE_LINE
            ) ?: throw IllegalArgumentException(
                "Required value was null.".toString()
            )
            setLine(departureLine.toThemeLine())
        }

        requireView().findViewById<ThemeBaselineGridTextView>(R.id.departureLineName)
            .text = this.arguments?.getString(DEPARTURE_NAME)

        // The cast to a non-null type throws if WALK_ROUTE_RESPONSE is absent. A present value
        // must be a WalkRouteResponse.
        val walkingRouteResponse = this.arguments?.getSerializable(WALK_ROUTE_RESPONSE) as WalkRouteResponse

        // Only a Successful response shows the icon and the duration text. Every other variant
        // hides both.
        if (walkingRouteResponse is WalkRouteResponse.Successful) {
            requireView().findViewById<AppCompatImageView>(R.id.walkingIcon).visibility = VISIBLE
            requireView().findViewById<ThemeBaselineGridTextView>(R.id.walkingDistanceText).visibility = VISIBLE
            requireView().findViewById<ThemeBaselineGridTextView>(R.id.walkingDistanceText).text = walkingRouteResponse.walk.durationText
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.walkingIcon).visibility = GONE
            requireView().findViewById<ThemeBaselineGridTextView>(R.id.walkingDistanceText).visibility = GONE
        }

        requireView().findViewById<RecyclerView>(R.id.serviceInformationRecyclerView).layoutManager =
            LinearLayoutManager(context)
        // Inside apply, adapter means the RecyclerView's own property, so alerts get their own
        // ServiceAlertsAdapter, not the journeys adapter. A missing SERVICE_ALERT_LIST throws.
        requireView().findViewById<RecyclerView>(R.id.serviceInformationRecyclerView).apply {
            val serviceAlertList =
                this@DepartureDetailsFragment.arguments?.getParcelableArrayList<Info>(
                    SERVICE_ALERT_LIST
                ) ?: throw IllegalArgumentException(
                    "Required value was null.".toString()
                )

            // With no alerts the divider and the toggle button are hidden, so the alert list
            // cannot be opened.
            val hasServiceAlerts = serviceAlertList.isNotEmpty()
            requireView().findViewById<View>(R.id.serviceInformationDivider).visibility =
                if (hasServiceAlerts) VISIBLE else GONE
            requireView().findViewById<ThemeOneLineListItem>(R.id.serviceInformationButton).visibility =
                if (hasServiceAlerts) VISIBLE else GONE


            adapter = ServiceAlertsAdapter().apply {
                this.submitList(serviceAlertList)
            }
        }

        // The rotation is chosen from the visibility before it is flipped. Hiding a visible list
        // turns the end icon back to 0 degrees, and opening a hidden list turns it to 180, so the
        // arrow and the list stay in step.
        requireView().findViewById<ThemeOneLineListItem>(R.id.serviceInformationButton).setOnClickListener {
            requireView().findViewById<ThemeOneLineListItem>(R.id.serviceInformationButton)
                .findViewById<ImageView>(R.id.iconEnd).animate().rotation(
                    if (requireView().findViewById<RecyclerView>(R.id.serviceInformationRecyclerView).visibility == VISIBLE) 0f else 180f
                )
            requireView().findViewById<RecyclerView>(R.id.serviceInformationRecyclerView).visibility =
                if (requireView().findViewById<RecyclerView>(R.id.serviceInformationRecyclerView).visibility == VISIBLE) {
                    GONE
                } else {
                    VISIBLE
                }
        }
    }

    /**
     * The empty view and the journey list are always given opposite visibility.
     */
    private fun showEmptyScreen(shouldShow: Boolean) {
        requireView().findViewById<ThemeBottomSheetEmptyStateView>(R.id.departureDetailsEmptyView).visibility =
            if (shouldShow) {
                VISIBLE
            } else {
                GONE
            }
        requireView().findViewById<RecyclerView>(R.id.journeysRecyclerView).visibility =
            if (shouldShow) {
                GONE
            } else {
                VISIBLE
            }
    }

    /**
     * NotStale hides the warning. Stale shows it with the since time formatted by the HH:mm
     * pattern, so a time of seven past nine reads 09:07 in the label.
     */
    private fun configureLastUpdatedView(staleState: DepartureDetailsStaleState) {
        when (staleState) {
            DepartureDetailsStaleState.NotStale -> {
                requireView().findViewById<ThemeFeedbackStatusView>(R.id.staleWarningView).visibility = GONE
            }
            is DepartureDetailsStaleState.Stale -> {
                requireView().findViewById<ThemeFeedbackStatusView>(R.id.staleWarningView).visibility = VISIBLE

                requireView().findViewById<ThemeFeedbackStatusView>(R.id.staleWarningView)
                    .findViewById<TextView>(R.id.staleStatusLabel).text = getString(
                    R.string.publictransport_station_stale_error_label,
                    staleState.since.formatToLocalDateTime("HH:mm")
                )
            }
        }
    }

    /**
     * Callers must put a Parcelable Line, String names, a Serializable WalkRouteResponse and a
     * Parcelable list of Info under these keys.
     */
    companion object {
        const val DEPARTURE_LINE = "departure-line"
        const val DEPARTURE_NAME = "departure-name"
        const val STOP_NAME = "stop-name"
        const val WALK_ROUTE_RESPONSE = "walk-route-response"
        const val SERVICE_ALERT_LIST = "service-alert-info-list"
    }
}
