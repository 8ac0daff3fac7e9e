/*
 * Shows a station's details in a list and keeps the screen in exactly one of three states:
 * loading, error or list. The state follows the PointsDetailResponse values pushed into
 * detailResponseSubject. onCreateView inflates the layout, shows loading and subscribes to the
 * subject. Each success hands the station model plus a click host to StationAdapter, while Error
 * and ErrorNotFound pick different texts and icons for the empty-state view. The subscription
 * lasts from onCreateView to onDestroyView, and updateWalk writes the walking time and distance
 * into the vehicle renderer.
 */
package com.cynenix.nextbike2.screen.station

import com.cynenix.utils.getDrawableCompat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.msp.points.PointsDetailResponse
import com.cynenix.nextbike2.R
import com.cynenix.nextbike2.screen.WalkUpdatable
import com.cynenix.nextbike2.screen.root.OnVehicleClickedListener
import com.cynenix.nextbike2.ui.RealVehicleRenderer
import com.cynenix.nextbike2.ui.VehicleRenderer
import com.cynenix.search.model.Walk
import com.cynenix.theme.bottomsheet.emptystate.ThemeBottomSheetEmptyStateView
import com.cynenix.theme.widget.ThemeFullMspPanelSharing
import dagger.android.support.DaggerFragment
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import timber.log.Timber

class NextbikeStationFragment : DaggerFragment(), WalkUpdatable {
    @Inject
    internal lateinit var stationAdapter: StationAdapter

    @Inject
    internal lateinit var vehicleRenderer: VehicleRenderer

    /**
     * Created on first access, so values can be pushed before the view exists. As a
     * BehaviorSubject it replays its latest value to each new subscriber, so a recreated view
     * shows the last response at once.
     */
    val detailResponseSubject: BehaviorSubject<PointsDetailResponse> by lazy { BehaviorSubject.create<PointsDetailResponse>() }
    private lateinit var emptyState : ThemeBottomSheetEmptyStateView
    private lateinit var loadingState : ViewGroup
    private lateinit var recyclerView: RecyclerView
    private var disposable: Disposable? = null

    /**
     * Shows only the empty-state view, filled with the given title, description and icon. When
     * context is null the icon is set to null, because apply then runs on the null result of the
     * safe call.
     */
    private fun showErrorStateWithDescription(@StringRes titleRes : Int, @StringRes descriptionRes : Int,
                                              @DrawableRes iconRes : Int) {
        recyclerView.visibility = View.GONE
        emptyState.visibility = View.VISIBLE
        loadingState.visibility = View.GONE
        emptyState.title = getString(titleRes)
        emptyState.description = getString(descriptionRes)
        context?.getDrawableCompat(iconRes).apply {
            emptyState.emptyStateIcon = this
        }
    }

    /**
     * Shows only the loading view; every state change in this class sets all three views, so
     * exactly one is visible.
     */
    fun loadingStateUiVisible() {
        recyclerView.visibility = View.GONE
        emptyState.visibility = View.GONE
        loadingState.visibility = View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.msp_template_station_details_fragment, container, false)

        recyclerView = view.findViewById<RecyclerView>(R.id.msp_template_StationRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = stationAdapter
        }
        emptyState = view.findViewById(R.id.msp_template_StationEmptyState)
        loadingState = view.findViewById(R.id.msp_template_StationLoadingState)

        // Set the loading state visible as default
        loadingStateUiVisible()

        // Responses of any other subtype leave the views as they are, and errors from the stream
        // are only logged.
        disposable = detailResponseSubject.subscribe({
            val result = it
            if (result is PointsDetailResponse.SuccessStation) {
                // Success - show the list and hide the other view states.
                recyclerView.visibility = View.VISIBLE
                emptyState.visibility = View.GONE
                loadingState.visibility = View.GONE

                val model = result.detailStationModel

                // Figure out the host that should receive the OnVehicleClickListener call.
                val host: OnVehicleClickedListener = if (context is OnVehicleClickedListener) {
                    context as OnVehicleClickedListener
                } else if (activity is OnVehicleClickedListener) {
                    activity as OnVehicleClickedListener
                } else if (parentFragment is OnVehicleClickedListener) {
                    parentFragment as OnVehicleClickedListener
                } else {
                    error("The Activity or the ParentFragment using this fragment must implement the " +
                            "${OnVehicleClickedListener::class.java} interface")
                }

                // StationAdapter casts its data back to this Pair type, so the order and types of
                // the pair must stay as they are.
                stationAdapter.update(Pair(model, host))
            } else if (result is PointsDetailResponse.Error) {
                // Error - hide the recyclerView and other views that could be visible and show
                // the error state view.
                showErrorStateWithDescription(R.string.msp_template_general_error_title,
                        R.string.msp_template_network_connectivity,
                        R.drawable.msp_template_ic_general_emptystate_error)
            } else if (result is PointsDetailResponse.ErrorNotFound) {
                // Error NOT FOUND - hide the recyclerView and other views that could be visible
                // and show the not found error state view.
                showErrorStateWithDescription(R.string.msp_template_details_not_available_title,
                        R.string.msp_template_details_not_available_description,
                        R.drawable.msp_template_ic_no_stop_emptystate_error)
            } else if (result is PointsDetailResponse.Loading) {
                // Loading - hide the recyclerView and other views that could be visible and show
                // the loading state view.
                loadingStateUiVisible()
            }
        }, {
            Timber.e(it)
        })

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Disposing here stops a recreated view from adding a second subscriber to the same
        // subject.
        disposable?.dispose()
    }

    override fun updateWalk(walk: Walk?) {
        // A null walk changes nothing. The panel is found by its tag, so nothing happens when no
        // row with that tag is in the RecyclerView. The cast requires the injected renderer to be
        // a RealVehicleRenderer. Example: durationText "5 min" and distanceText "400 m" give "5
        // min — 400 m".
        walk ?: return
        recyclerView.findViewWithTag<ThemeFullMspPanelSharing>("ThemeMspPanel")?.apply {
            (vehicleRenderer as RealVehicleRenderer).apply {
                primaryTextSecondary = "${walk.durationText} — ${walk.distanceText}"
            }
        }
    }

    companion object
}
