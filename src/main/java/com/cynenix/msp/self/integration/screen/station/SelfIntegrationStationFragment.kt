/*
 * Shows one station's details, driven by PointsDetailResponse values pushed into
 * detailResponseSubject. onCreateView inflates a list, an empty-state view and a loading view, and
 * starts in the loading state. onStart reads the configuration from the arguments and subscribes;
 * each response switches which of the three views is visible. A successful response stores the
 * station, tracks an event and feeds the adapter along with a vehicle click listener from the
 * host; if the station has an Android URL, it also wires the panel's primary button to a
 * confirmation dialog whose confirmation starts a deeplink intent. updateWalk writes walk duration
 * and distance into that same panel.
 */
package com.cynenix.msp.self.integration.screen.station

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.eventtracking.EventTracking
import com.cynenix.msp.points.PointsDetailResponse
import com.cynenix.msp.points.model.DetailStationModel
import com.cynenix.msp.self.integration.R
import com.cynenix.msp.self.integration.configuration.SelfIntegrationConfiguration
import com.cynenix.msp.self.integration.screen.WalkUpdatable
import com.cynenix.msp.self.integration.screen.root.OnVehicleClickedListener
import com.cynenix.msp.self.integration.ui.deeplink.SelfIntegrationDeeplinkHandler
import com.cynenix.msp.self.integration.ui.renderer.RealVehicleRenderer
import com.cynenix.msp.self.integration.ui.renderer.VehicleRenderer
import com.cynenix.search.model.Walk
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.bottomsheet.emptystate.ThemeBottomSheetEmptyStateView
import com.cynenix.theme.widget.ThemeFullMspPanelSharing
import com.cynenix.ui.dialog.DialogHandler
import dagger.android.support.DaggerFragment
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import timber.log.Timber

class SelfIntegrationStationFragment : DaggerFragment(), WalkUpdatable, ThemeDialogClickListener {

    @Inject
    internal lateinit var stationAdapter: StationAdapter
    @Inject
    lateinit var vehicleRenderer: VehicleRenderer
    /**
     * Assigned only when a SuccessStation arrives; onPrimaryClick reads it, so reading it before
     * any success throws UninitializedPropertyAccessException.
     */
    lateinit var detailStationModel: DetailStationModel
    @Inject
    lateinit var deepLinkHandler: SelfIntegrationDeeplinkHandler
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyState: ThemeBottomSheetEmptyStateView
    private lateinit var loadingState: ViewGroup
    /**
     * A BehaviorSubject replays its latest value to each new subscriber, so a response pushed
     * before onStart, or before a restart, is still rendered once onStart subscribes.
     */
    val detailResponseSubject by lazy { BehaviorSubject.create<PointsDetailResponse>() }
    /**
     * Read from the fragment arguments in onStart; the dialog texts, the event name and the
     * deeplink all depend on it.
     */
    private lateinit var selfIntegrationConfiguration: SelfIntegrationConfiguration
    /**
     * Holds the subscription made in onStart; it is disposed in onDestroyView and before each
     * resubscribe.
     */
    private var disposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val fragmentView =
            inflater.inflate(
                R.layout.msp_template_station_details_fragment,
                container,
                false
            )

        recyclerView = fragmentView.findViewById<RecyclerView>(R.id.msp_template_StationRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = stationAdapter
        }

        emptyState = fragmentView.findViewById(R.id.msp_template_StationEmptyState)

        loadingState =
            fragmentView.findViewById(R.id.msp_template_StationLoadingState) as ViewGroup

        // Nothing is shown until the first response arrives, because only the loading view starts
        // visible.
        loadingStateUiVisible()

        return fragmentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops responses from touching views that no longer exist; the next onStart subscribes
        // again.
        disposable?.dispose()
    }

    companion object {}

    override fun updateWalk(walk: Walk?) {
        // The panel is an item view inside the list, found by tag; the nullable cast lets the
        // method do nothing before the panel is bound. Example: durationText "5 min" and
        // distanceText "400 m" give "5 min — 400 m".
        val panelSharing = recyclerView.findViewWithTag<View>("ThemeMspPanel") as ThemeFullMspPanelSharing?
        if(panelSharing != null && walk != null) {
            // Fails fast when the renderer is not a RealVehicleRenderer
            vehicleRenderer as RealVehicleRenderer
            panelSharing.primaryTextSecondary =
                "${walk.durationText} — ${walk.distanceText}"
        }

    }

    override fun onStart() {
        // Throws when there are no arguments or no parcelable under this key.
        selfIntegrationConfiguration = arguments?.getParcelable("com.cynenix.msp.self.integration.SelfIntegrationConfiguration") ?: throw IllegalStateException("Missing SelfIntegrationConfiguration")

        // Only onDestroyView disposes, so without this line every stop/start cycle would add
        // another subscriber and each response would be handled several times.
        disposable?.dispose()
        disposable = detailResponseSubject.subscribe(
                { response: PointsDetailResponse ->
                    when (response) {
                        is PointsDetailResponse.SuccessStation -> {
                            // In RxJava 2, a throw inside this lambda is passed to the error
                            // lambda below, which logs it, and the subscription ends.
                            detailStationModel = requireNotNull(response.detailStationModel)
                            recyclerView.visibility = View.VISIBLE
                            emptyState.visibility = View.GONE
                            loadingState.visibility = View.GONE
                            // A null charging pole is reported as "Unspecified"; any other value
                            // is reported through its toString.
                            val chargingPole = (detailStationModel.chargingPole ?: "Unspecified").toString()

                            // For example, providerId "abc" gives "MSP abc station detail screen".
                            val eventname = String.format("MSP %s station detail screen", selfIntegrationConfiguration.providerId)

                            EventTracking.createEvent(eventname).apply {
                                withOptional("Station name", detailStationModel.name)
                                with("Charging pole", chargingPole.capitalize())
                            }.track()

                            // The deeplink button is only wired up when the station has an Android URL
                            if (!detailStationModel.androidUrl.isNullOrEmpty()) {

                                // The panel exists only after the list has laid out its items, so
                                // the button is wired on the next global layout pass; the listener
                                // then removes itself so the button is wired once.
                                recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                                    override fun onGlobalLayout() {
                                        val panelSharing = recyclerView.findViewWithTag<View>("ThemeMspPanel") as ThemeFullMspPanelSharing
                                        val primaryButton = panelSharing.primaryPrimaryButton
                                        primaryButton.setOnClickListener {
                                            val title = getString(R.string.self_integration_deeplink_title, selfIntegrationConfiguration.displayName)
                                            val message = getString(R.string.self_integration_deeplink_open_dialog_text, selfIntegrationConfiguration.displayName)
                                            val confirmation = getString(R.string.self_integration_open_dialog_positive_button)
                                            val cancellation = getString(android.R.string.cancel)
                                            // The tag passed here is the one onPrimaryClick
                                            // matches to start the deeplink; this fragment
                                            // receives the dialog's clicks.
                                            DialogHandler.showNormalDialog(title, message, confirmation, cancellation, this@SelfIntegrationStationFragment, "deeplink_information_dialog", null)
                                        }
                                        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    }
                                
                                })
                            }

                            // The first match wins: context, then activity, then parent fragment;
                            // if none implements the interface, this throws.
                            val clickListener = when {
                                context is OnVehicleClickedListener -> context as OnVehicleClickedListener
                                activity is OnVehicleClickedListener -> activity as OnVehicleClickedListener
                                parentFragment is OnVehicleClickedListener -> parentFragment as OnVehicleClickedListener
                                else -> throw IllegalStateException("The Activity or the ParentFragment using this " +
                                        "fragment must implement the ${OnVehicleClickedListener::class.java} interface")
                            }

                            // The model and the click listener reach the adapter together as one
                            // Pair.
                            stationAdapter.update(Pair(detailStationModel, clickListener))
                    }
                    is PointsDetailResponse.Error -> {
                        // A general failure shows the network-connectivity message, while
                        // ErrorNotFound below shows the "details not available" texts and a
                        // different icon.
                        showErrorStateWithDescription(R.string.msp_template_general_error_title,
                                R.string.msp_template_network_connectivity,
                                R.drawable.msp_template_ic_general_emptystate_error)
                    }
                    is PointsDetailResponse.ErrorNotFound -> {
                        showErrorStateWithDescription(R.string.msp_template_details_not_available_title,
                                R.string.msp_template_details_not_available_description,
                                R.drawable.msp_template_ic_no_stop_emptystate_error)
                    }
                    is PointsDetailResponse.Loading -> {
                        loadingStateUiVisible()
                    }
                    is PointsDetailResponse.SuccessVehicle -> Unit
                }

                }, { throwable -> Timber.e(throwable) })
            // The subscription is set up before the superclass's onStart runs.
            super.onStart()
    }

    override fun onDialogCancel(tag: String?) {
    }

    /**
     * Only the deeplink dialog's tag is handled; other tags are ignored.
     */
    override fun onPrimaryClick(tag: String?, extra: Bundle?) {
        when (tag) {
            "deeplink_information_dialog" -> {
                // The button that opens this dialog is wired only when androidUrl is non-empty, so
                // it is expected to be set here; a null value throws.
                requireNotNull(detailStationModel.androidUrl).let {
                    deepLinkHandler.toDeepLink(it,
                            selfIntegrationConfiguration.playStoreUrl,
                            selfIntegrationConfiguration.providerId).apply {
                        activity?.startActivity(this)
                    }
                }
            }
        }
    }

    override fun onSecondaryClick(tag: String?) {
    }

    override fun onTernaryClick(tag: String?) {
    }

    /**
     * Hides the list and loading views and fills the empty state; the icon becomes null if the
     * fragment has no context.
     */
    private fun showErrorStateWithDescription(
            titleRes: Int,
            descriptionRes: Int,
            emptyStateIcon: Int
    ) {
        recyclerView.visibility = View.GONE
        emptyState.visibility = View.VISIBLE
        loadingState.visibility = View.GONE
        emptyState.title = getString(titleRes)
        emptyState.description = getString(descriptionRes)
        emptyState.emptyStateIcon = context?.let {
            ContextCompat.getDrawable(it, emptyStateIcon)
        }
    }

    /**
     * Leaves only the loading view visible; it is used at creation and for Loading responses.
     */
    private fun loadingStateUiVisible() {
        recyclerView.visibility = View.GONE
        emptyState.visibility = View.GONE
        loadingState.visibility = View.VISIBLE
    }
}
