/*
 * Shows a bottom sheet that offers two routing actions for one chosen point: routes starting from
 * it, or routes ending at it. The point is read from the fragment arguments in onCreate.
 * onViewCreated builds the option list, and each option's click builds a deeplink through
 * DeeplinkModule and hands it to the host activity. The "to" option waits for the view model's
 * current-location LiveData before it acts. Injection in onAttach must run before viewModel is
 * first read, because the lazy delegate needs viewModelFactory.
 */
package com.cynenix.publictransport.screens.stationmonitor

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.cynenix.deeplink.DeeplinkModule
import com.cynenix.publictransport.R
import com.cynenix.publictransport.models.stationmonitor.StationMonitorOption
import com.cynenix.publictransport.screens.stationmonitor.StationMonitorOptionsViewModel.StationMonitorOptionsLocationResult
import com.cynenix.search.model.Place
import com.cynenix.search.model.Point
import com.cynenix.theme.widget.ThemeActionSheet
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode

class StationMonitorOptionsFragment : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreate from the arguments; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectedPoint: Point

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var deeplinkModule: DeeplinkModule

    /**
     * Built on first access, which only happens inside the "to" option's click, after onAttach has
     * injected viewModelFactory. NONE does no locking, so this relies on that first access coming
     * from a single thread.
     */
    private val viewModel: StationMonitorOptionsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory).get(StationMonitorOptionsViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills viewModelFactory and deeplinkModule; it runs right after super.onAttach so both
        // are set before onCreate.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle only takes effect before the dialog is created, so it belongs here and not in
        // onViewCreated.
        setStyle(STYLE_NORMAL, R.style.ThemeTransparentBottomSheetDialog)

        // A missing arguments bundle fails here with IllegalArgumentException. A missing key or a
        // value of another type fails the cast on the next line, so callers must always store a
        // Point under KEY_SELECTED_POINT.
        requireNotNull(arguments).run {
            selectedPoint = get(KEY_SELECTED_POINT) as Point
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog attaches the view itself.
        return inflater.inflate(R.layout.publictransport_fragment_station_monitor_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = StationMonitorOptionsAdapter()
        // The order of this list is the order in which the options appear in the sheet.
        val options = listOf(
            StationMonitorOption(
                title = getString(R.string.publictransport_station_monitor_from_station_option)
            ) {
                // This option needs no async data, so it dismisses at once, unlike the "to"
                // option.
                dismiss()
                // Opens place search with the point preset as origin, and current location
                // explicitly off ("false" as a string). The description falls back to the name
                // when it is null, and coordinates are sent as their toString decimal text.
                val deeplinkUri = Uri.parse(
                    deeplinkModule.buildUri(
                        "places_search",
                        "DEEP_LINK_DEFAULT_TO_CURRENT_LOCATION" to false.toString(),
                        "DEEP_LINK_ORIGIN_PROVIDER_ID" to selectedPoint.provider,
                        "DEEP_LINK_ORIGIN_PROVIDER_TYPE" to selectedPoint.providerType,
                        "origin_id" to selectedPoint.id,
                        "DEEP_LINK_ORIGIN_DESCRIPTION" to (selectedPoint.description ?: selectedPoint.name),
                        "origin_name" to selectedPoint.name,
                        "DEEP_LINK_ORIGIN_LATITUDE" to selectedPoint.location.latitude.toString(),
                        "DEEP_LINK_ORIGIN_LONGITUDE" to selectedPoint.location.longitude.toString()
                    )
                )
                deeplinkModule.handleDeeplink(deeplinkUri, requireActivity())
            },
            StationMonitorOption(
                title = getString(R.string.publictransport_station_monitor_to_station_option)
            ) {
                // Routes from the current location if known, otherwise opens the search with the destination preset
                selectedPoint.run {
                    // Each tap replaces the earlier observer with a new one. It is bound to the view
                    // lifecycle, so dismissing the sheet first would remove it before any result
                    // arrives.
                    viewModel.currentLocationLiveData.removeObservers(viewLifecycleOwner)
                    // LiveData hands an already-set value to a new observer at once, so a location
                    // cached from an earlier tap is handled immediately.
                    viewModel.currentLocationLiveData.observe(viewLifecycleOwner, Observer { result ->
                        when (result) {
                            is StationMonitorOptionsLocationResult.Success -> {
                                // A synthetic origin with a fixed id and empty provider fields
                                // stands for the user's position. requireNotNull throws if a
                                // Success result carries no location.
                                Place(
                                    name = getString(R.string.publictransport_stationmonitoroptions_current_location),
                                    id = "current-location-id",
                                    location = requireNotNull(result.location),
                                    description = null,
                                    providerType = "",
                                    provider = ""
                                ).let { origin ->
                                    val deeplinkUri = Uri.parse(
                                        deeplinkModule.buildUri(
                                            "connection_master",
                                            "destination_id" to selectedPoint.id,
                                            "DEEP_LINK_DEST_DESCRIPTION" to (selectedPoint.description
                                                ?: selectedPoint.name),
                                            "destination_name" to selectedPoint.name,
                                            "destination_latitude" to selectedPoint.location.latitude.toString(),
                                            "destination_longitude" to selectedPoint.location.longitude.toString(),
                                            "destination_provider_type" to selectedPoint.providerType,
                                            "destination_provider_id" to selectedPoint.provider,
                                            "origin_id" to origin.id,
                                            "DEEP_LINK_ORIGIN_DESCRIPTION" to (origin.description ?: origin.name),
                                            "origin_name" to origin.name,
                                            "origin_latitude" to origin.location.latitude.toString(),
                                            "origin_longitude" to origin.location.longitude.toString(),
                                            "origin_provider_type" to origin.providerType,
                                            "DEEP_LINK_ORIGIN_PROVIDER_ID" to origin.provider
                                        )
                                    )
                                    deeplinkModule.handleDeeplink(deeplinkUri, requireActivity())
                                }
                            }
                            is StationMonitorOptionsLocationResult.Failed -> {
                                // Without a location, place search opens with only the destination
                                // preset, so the user picks an origin there.
                                val deeplinkUri = Uri.parse(
                                    deeplinkModule.buildUri(
                                        "places_search",
                                        "DEEP_LINK_DEST_PROVIDER_ID" to selectedPoint.provider,
                                        "DEEP_LINK_DEST_PROVIDER_TYPE" to selectedPoint.providerType,
                                        "destination_id" to selectedPoint.id,
                                        "DEEP_LINK_DEST_DESCRIPTION" to (selectedPoint.description ?: selectedPoint.name),
                                        "destination_name" to selectedPoint.name,
                                        "DEEP_LINK_DEST_LATITUDE" to selectedPoint.location.latitude.toString(),
                                        "DEEP_LINK_DEST_LONGITUDE" to selectedPoint.location.longitude.toString()
                                    )
                                )
                                deeplinkModule.handleDeeplink(deeplinkUri, requireActivity())
                            }
                        }
                        // Runs after either branch, so the sheet stays open while the location is
                        // pending. Dismissing destroys the view lifecycle, which also removes this
                        // observer.
                        dismiss()
                    })
                }
            })

        // This is the same view passed to onViewCreated; the sheet title is the point's name.
        requireView().findViewById<ThemeActionSheet>(R.id.stationMonitorOptionsActionSheetList).apply {
            titleText = selectedPoint.name
            // The RecyclerView is built in code and placed into the action sheet as its content.
            actionSheetContent = RecyclerView(requireContext()).apply {
                layoutManager = LinearLayoutManager(requireContext())
                setAdapter(adapter)
            }
            // The secondary button only closes the sheet and opens nothing.
            secondaryButtonListener = View.OnClickListener {
                dismiss()
            }
        }
        // The list is submitted once; the click lambdas read selectedPoint when they run, not when
        // the list is built.
        adapter.submitList(options)
    }

    companion object {
        /**
         * Arguments key under which the caller must store the Point; onCreate reads it back from
         * there.
         */
        const val KEY_SELECTED_POINT = "station_monitor_options_selected_point"
    }
}
