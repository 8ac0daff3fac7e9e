/*
 * Shows a rider's bottom sheet: the pin-drop place and walking limit, the passenger picker, and
 * optional timetable and paratransit sections, each covered by a shimmer placeholder until its
 * data arrives. onViewCreated wires the button handlers and observes three streams: pin-drop
 * location details, service information and the passenger selection. Pin-drop states switch the
 * header between loading, content and error through the private show helpers. Service information
 * rebuilds the timetable rows and sets the passenger limit in defaultPassengerConfig, which the
 * passenger dialog later copies. Selections from the dialog return through onPassengerSelected
 * into onDemandTripSearchable, whose selection stream toggles a badge on the secondary button.
 */
package com.cynenix.ondemand.rider.screens.bottomsheet

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.badge.BadgeDrawable
import com.cynenix.eventtracking.EventTracking
import com.cynenix.msp.Navigator
import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.network.OnDemandPinDropException
import com.cynenix.ondemand.rider.network.OnDemandTripSearchable
import com.cynenix.ondemand.rider.service.places.LocationDetails
import com.cynenix.ondemand.rider.views.passengerselector.PassengerConfiguration
import com.cynenix.ondemand.rider.views.passengerselector.PassengerSelection
import com.cynenix.ondemand.rider.views.passengerselector.PassengerSelectorDialogFragment
import com.cynenix.search.model.Place
import com.cynenix.theme.ThemeBaselineGridTextView
import com.cynenix.tools.Resource
import com.cynenix.theme.widget.inflate
import com.cynenix.utils.gone
import com.cynenix.utils.invisible
import com.cynenix.utils.observe
import com.cynenix.utils.setClickListenerOnce
import com.cynenix.utils.visible
import com.google.firebase.database.Transaction

import dagger.android.support.DaggerFragment

import java.util.Locale

import javax.inject.Inject

import kotlin.LazyThreadSafetyMode
import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.ondemand_rider_bottom_sheet_content_fragment.*

import timber.log.Timber

class OnDemandBottomSheetContentFragment : DaggerFragment(), PassengerSelectorDialogFragment.Listener {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    internal lateinit var navigationProvider: Navigator

    @Inject
    lateinit var onDemandTripSearchable: OnDemandTripSearchable

    @Inject
    internal lateinit var onDemandBottomSheetContentProvider: OnDemandBottomSheetContentProvider

    /**
     * True when the injected provider's content fragment list includes TIMETABLE_CONTENT. It is
     * computed once, and LazyThreadSafetyMode.NONE adds no locking, so it should only be read from
     * the main thread.
     */
    private val timeTableActive by lazy(LazyThreadSafetyMode.NONE) {
        (onDemandBottomSheetContentProvider as SimpleOnDemandBottomSheetContentProvider).contentFragments.contains(
            OnDemandBottomSheetFragments.TIMETABLE_CONTENT
        )
    }

    /**
     * Same approach as timeTableActive, keyed on INFO_CONTENT, which decides whether the
     * paratransit section is shown.
     */
    private val paratransitActive by lazy(LazyThreadSafetyMode.NONE) {
        (onDemandBottomSheetContentProvider as SimpleOnDemandBottomSheetContentProvider).contentFragments.contains(
            OnDemandBottomSheetFragments.INFO_CONTENT
        )
    }

    /**
     * Scoped to this fragment's own viewModelStore, so the instance is not shared with the
     * activity or with sibling fragments.
     */
    val viewModel: OnDemandBottomSheetContentViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(viewModelStore, viewModelFactory).get(OnDemandBottomSheetContentViewModel::class.java)
    }

    /**
     * Created once and reused, so the overlay.remove call in the selection observer removes the
     * same instance that overlay.add attached.
     */
    private val badgeDrawable: BadgeDrawable by lazy {
        BadgeDrawable.create(requireContext()).apply {
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.theme_primary))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.ondemand_rider_bottom_sheet_content_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The analytics event fires only when the new selection differs from the current
     * passengersSelection. The value is written to passengerKinds either way.
     */
    override fun onPassengerSelected(passengerSelection: PassengerSelection) {
        if (onDemandTripSearchable.passengersSelection != passengerSelection) {
            EventTracking.createEvent("MSP ondemand passenger count changed")
                .with("Screen Name", "Main Screen")
                .with("Count", passengerSelection.passengers.size.toString())
                .with("Wheelchair Selected", passengerSelection.wheelchairSelected.toString())
                .track()
        }
        onDemandTripSearchable.passengerKinds.value =
            passengerSelection
    }

    override fun onPassengerCanceled() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The shuttle shimmer always starts here and only stops in showPinLocationDetails or
        // showErrorContent. Optional sections are removed from layout (gone) when their fragment
        // type is not configured.
        shuttleContent_shimmerLayout.startShimmerAnimation()
        if (timeTableActive) {
            timetableContent_shimmerLayout.startShimmerAnimation()
        } else {
            timetableContent_shimmerLayout.gone()
        }
        if (paratransitActive) {
            paratransitContent_shimmerLayout.startShimmerAnimation()
        } else {
            paratransitContent_shimmerLayout.gone()
        }

        ondemand_rider_bottomSheetHeaderMainButton.setClickListenerOnce {
            // Converts the pin-drop place into a search Place only when a location-details value
            // with data exists. Otherwise place is null and the search opens without an initial
            // origin.
            val place: Place? = viewModel.sdk.getPinDropDelegate().locationDetails.value?.data?.place?.run {
                Place(
                    provider = "ondemand",
                    id = id,
                    description = name,
                    name = name,
                    location = com.cynenix.search.model.Location(latitude = location.latitude, longitude = location.longitude),
                    providerType = ""
                )
            }
            startActivity(
                navigationProvider.placesSearchIntent(
                    initialFrom = place,
                    showCurrentLocation = false,
                    searchUrn = "ondemand",
                )
            )

            EventTracking.createEvent("MSP ondemand vehicle request tapped")
                .with("Screen Name", "Main Screen")
                .track()
        }

        ondemand_rider_bottomSheetHeaderSecondaryButton.setClickListenerOnce {
            // Copies the current default configuration, including any maxSelection already written
            // by setupMaxPassengers, so the dialog opens preselected with the trip's current
            // passengers.
            val dialogConfiguration = defaultPassengerConfig.copy(preselection = onDemandTripSearchable.passengersSelection)

            EventTracking.createEvent("MSP ondemand passenger selector tapped")
                .with("Screen Name", "Main Screen")
                .track()

            PassengerSelectorDialogFragment.newInstance(dialogConfiguration).show(
                childFragmentManager,
                null
            )
        }

        // Applies the injected default limit first. The serviceInformation observer below
        // overwrites it once server data arrives.
        setupMaxPassengers(defaultPassengerConfig.maxSelection)

        viewModel.sdk.getPinDropDelegate().locationDetails.observe(viewLifecycleOwner) { viewState ->
            when (viewState.status) {
                Resource.Status.ERROR -> showError(viewState.cause)
                Resource.Status.LOADING -> showLoadingPinPlace()
                Resource.Status.SUCCESS -> {
                    // A SUCCESS state with null data changes nothing, so the view keeps whatever
                    // state it showed before.
                    viewState.data?.let { showPinLocationDetails(locationDetails = it) }
                }
            }
        }

        viewModel.serviceInformation.observe(viewLifecycleOwner) { serviceInformation ->

            setupMaxPassengers(serviceInformation.maxPassengers)

            // Clearing the container first keeps repeated serviceInformation emissions from
            // stacking duplicate zone tables. Each zone becomes one TimeTableContent with one
            // inflated row per timetable entry.
            if (timeTableActive) {
                //Clear the operating_times_timetable_container
                operating_times_timetable_container.removeAllViews()
                //Build and add the operating time views
                serviceInformation.operatingZones.forEach { operatingZone ->
                    //init the TimeTable view
                    val timetableView = TimeTableContent(requireContext())
                    timetableView.header.text = operatingZone.name

                    //Fill the timetableContent with viewholders
                    operatingZone.timetable.forEach {
                        val viewHolder = timetableView.list.inflate(R.layout.ondemand_rider_operating_time_viewholder, false)
                        viewHolder.findViewById<ThemeBaselineGridTextView>(R.id.operating_time_name).text = it.label
                        viewHolder.findViewById<ThemeBaselineGridTextView>(R.id.operating_time_value).text = it.value
                        timetableView.list.addView(viewHolder)
                    }

                    //Add the timetableContent to the bottomSheet content container
                    operating_times_timetable_container.addView(timetableView)
                }

                // Re-registered on every emission, so the click opens the infoUrl from the latest
                // service information.
                operating_times_info_action.setClickListenerOnce {
                    EventTracking.createEvent("MSP ondemand bottom sheet link tapped")
                        .with("Link", "moreInfo")
                        .track()

                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(serviceInformation.infoUrl))
                    startActivity(intent)
                }

                // The placeholder is hidden and the real container revealed only after all zones
                // have been added.
                timetableContent_shimmerLayout.stopShimmerAnimation()
                timetableContent_shimmerLayout.gone()
                ondemand_rider_timetable_container.visible()
            }

            if (paratransitActive) {
                val paratransitPhoneNumber = serviceInformation.paratransitPhoneNumber

                // A null or empty phone number removes the action entirely, but the paratransit
                // container is still revealed below.
                if (!paratransitPhoneNumber.isNullOrEmpty()) {
                    info_action.text = getString(R.string.ondemand_rider_bottomsheet_info_action, paratransitPhoneNumber)
                    info_action.setClickListenerOnce {
                        EventTracking.createEvent("MSP ondemand bottom sheet link tapped")
                            .with("Link", "WAV")
                            .track()

                        Transaction.openTelephoneApp(requireContext(), paratransitPhoneNumber)
                    }
                } else {
                    info_action.gone()
                }

                paratransitContent_shimmerLayout.stopShimmerAnimation()
                paratransitContent_shimmerLayout.gone()
                ondemand_rider_paratransit_container.visible()
            }
        }

        // The badge appears whenever the selection differs from the default preselection. Its
        // bounds come from the button's drawing rectangle, and it is drawn through the button's
        // overlay rather than inside the layout.
        onDemandTripSearchable.passengersSelectionLiveData.observe(viewLifecycleOwner) { selection ->
            if (selection != defaultPassengerConfig.preselection) {
                val b = Rect()
                ondemand_rider_bottomSheetHeaderSecondaryButton.getDrawingRect(b)

                badgeDrawable.bounds = b
                badgeDrawable.updateBadgeCoordinates(ondemand_rider_bottomSheetHeaderSecondaryButton, null)

                ondemand_rider_bottomSheetHeaderSecondaryButton.overlay.add(badgeDrawable)
            } else {
                ondemand_rider_bottomSheetHeaderSecondaryButton.overlay.remove(badgeDrawable)
            }
        }
    }

    /**
     * A positive limit shows the plural footer and stores the limit in defaultPassengerConfig. For
     * example, 4 gives the quantity string for 4, formatted with 4, and sets maxSelection to 4. A
     * zero or negative limit hides the footer with invisible, which keeps its space, and leaves
     * the configuration unchanged.
     */
    fun setupMaxPassengers(maxPassengers: Int) {
        if (maxPassengers > 0) {
            // Setup Max Passengers TextView
            ondemand_rider_bottomSheetHeaderFooterBody.let { bodyView ->
                bodyView.text = String.format(
                    resources.getQuantityString(
                        R.plurals.ondemand_rider_bottomsheet_header_passenger_number,
                        maxPassengers
                    ),
                    maxPassengers
                )
                bodyView.visible()
            }

            defaultPassengerConfig = defaultPassengerConfig.copy(maxSelection = maxPassengers)
        } else {
            ondemand_rider_bottomSheetHeaderFooterBody.invisible()
        }
    }

    /**
     * A pin-drop exception puts its own message, or a general description when the message is
     * null, into the message view. Any other error shows the no-ride-offer title with the general
     * description.
     */
    private fun showError(e: Throwable?) {
        Timber.tag(OnDemandBottomSheetContentFragment::class.java.simpleName)
            .e(e)

        if (e is OnDemandPinDropException) {
            showErrorContent(
                errorText = resources.getString(R.string.ondemand_rider_no_shuttles_available),
                errorHeader = e.message ?: getString(R.string.ondemand_rider_general_error_description)
            )
        } else {
            showErrorContent(
                errorText = resources.getString(R.string.ondemand_rider_no_ride_offer_error_title),
                errorHeader = getString(R.string.ondemand_rider_general_error_description)
            )
        }
    }

    /**
     * errorText is written to the error header view and errorHeader to the error message view.
     * Both writes use safe calls on the views.
     */
    fun showErrorContent(errorText: String, errorHeader: String) {
        ondemand_rider_bottomSheetShuttleHeaderContainer.gone()
        shuttleContent_shimmerLayout.stopShimmerAnimation()
        shuttleContent_shimmerLayout.gone()
        errorContent.visible()

        ondemand_rider_bottomsheet_error_header?.text = errorText
        ondemand_rider_bottomsheet_error_message?.text = errorHeader
    }

    /**
     * The main button is disabled while a pin lookup runs and re-enabled only by
     * showPinLocationDetails, so no search can start from a pending pin.
     */
    private fun showLoadingPinPlace() {
        ondemand_rider_bottomSheetHeaderTitle.visible()
        ondemand_rider_bottomSheetHeaderLabel.visible()
        ondemand_rider_bottomSheetHeaderTitle.text = resources.getString(R.string.ondemand_rider_pindrop_loading_text)
        // RideOffer TextView
        ondemand_rider_bottomSheetHeaderBody.invisible()
        // Overwrite button for loading state
        ondemand_rider_bottomSheetHeaderMainButton.isEnabled = false
    }

    /**
     * Undoes both the loading and error states: it stops the shimmer, re-enables the button, shows
     * the header container and hides error content.
     */
    private fun showPinLocationDetails(locationDetails: LocationDetails) {
        shuttleContent_shimmerLayout.stopShimmerAnimation()
        shuttleContent_shimmerLayout.gone()
        // Overwrite button
        ondemand_rider_bottomSheetHeaderMainButton.isEnabled = true
        // Lift content
        ondemand_rider_bottomSheetShuttleHeaderContainer.visible()
        // Lift error Content
        errorContent.gone()
        // Pin drop header text
        ondemand_rider_bottomSheetHeaderTitle?.let {
            it.text = locationDetails.place.name // for pin drop
        }

        val maxWalkingDistanceMeters = locationDetails.maxWalkingDistance

        // A null, zero or negative distance removes the walking-limit line from layout.
        if (maxWalkingDistanceMeters != null && maxWalkingDistanceMeters > 0) {
            // Countries using imperial units get the distance in feet
            val (walkingDist, unitResId) = Locale.getDefault().let { locale ->
                if (locale.country == "US" || locale.country == "LR" || locale.country == "MM") {
                    // Converts meters to feet. For example, 150 m gives 150 × 3.28084 = 492.126,
                    // shown as "492" after roundToInt.
                    maxWalkingDistanceMeters * 3.28084f to R.string.ondemand_rider_unit_feet
                } else {
                    // Any other locale country shows the value unchanged in meters, so 150 m stays
                    // "150".
                    maxWalkingDistanceMeters to R.string.ondemand_rider_unit_meters
                }
            }

            // RideOffer TextView
            ondemand_rider_bottomSheetHeaderBody.let { bodyView ->
                bodyView.text = getString(
                    R.string.ondemand_rider_bottomsheet_header_max_walk,
                    walkingDist.roundToInt().toString(),
                    getString(unitResId)
                )
                bodyView.visible()
            }
        } else {
            ondemand_rider_bottomSheetHeaderBody.gone()
        }
    }

    /**
     * Injected with its starting values, then replaced with copies by setupMaxPassengers. The
     * passenger dialog and the badge comparison both read the current copy.
     */
    @Inject
    lateinit var defaultPassengerConfig: PassengerConfiguration
}
