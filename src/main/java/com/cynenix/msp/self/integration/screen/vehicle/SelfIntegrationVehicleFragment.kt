/*
 * Shows a vehicle's details in one of three exclusive view states (loading, error, or the rendered
 * vehicle), driven by responses pushed in from outside. pushCurrentState feeds a BehaviorSubject,
 * and onStart subscribes to it; because the subject replays its latest value, a response pushed
 * before the fragment starts is rendered as soon as it subscribes. The success branch stores the
 * vehicle model. The deeplink dialog's primary click later reads that model, together with the
 * configuration taken from arguments in onStart, to build and launch an intent. onCreateView must
 * run before any response is rendered, since every state change touches the lateinit view fields
 * it assigns.
 */
package com.cynenix.msp.self.integration.screen.vehicle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.cynenix.utils.getDrawableCompat
import com.cynenix.eventtracking.EventTracking
import com.cynenix.msp.points.PointsDetailResponse
import com.cynenix.msp.points.model.DetailVehicleModel
import com.cynenix.msp.self.integration.R
import com.cynenix.msp.self.integration.configuration.SelfIntegrationConfiguration
import com.cynenix.msp.self.integration.screen.WalkUpdatable
import com.cynenix.msp.self.integration.ui.deeplink.SelfIntegrationDeeplinkHandler
import com.cynenix.msp.self.integration.ui.renderer.VehicleRenderer
import com.cynenix.search.model.Walk
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.bottomsheet.emptystate.ThemeBottomSheetEmptyStateView
import com.cynenix.theme.widget.ThemeFullMspPanelSharing
import com.cynenix.theme.widget.ThemeMultiLineListItem
import com.cynenix.theme.widget.ThemeSectionHeader
import com.cynenix.ui.MspTemplateInformationView
import com.cynenix.ui.dialog.DialogHandler

import dagger.android.support.DaggerFragment

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import javax.inject.Inject

import timber.log.Timber

class SelfIntegrationVehicleFragment : DaggerFragment(), WalkUpdatable, ThemeDialogClickListener {
    /**
     * Holds only the latest pushed response, which is replayed to each new subscription made in
     * onStart.
     */
    private val detailResponseSubject by lazy { BehaviorSubject.create<PointsDetailResponse>() }
    /**
     * The current subscription; it is replaced on every onStart and disposed in onDestroyView.
     */
    private var disposable: Disposable? = null
    private lateinit var navigateView: ThemeMultiLineListItem
    private lateinit var mspOptionsHeader: ThemeSectionHeader
    private lateinit var loadingState: ViewGroup
    private lateinit var emptyState: ThemeBottomSheetEmptyStateView
    private lateinit var mspPanel: ThemeFullMspPanelSharing
    private lateinit var informationView: MspTemplateInformationView

    private lateinit var selfIntegrationConfiguration: SelfIntegrationConfiguration
    /**
     * Kept outside the stream, so the tracking call uses whatever value was set last when a
     * response is rendered.
     */
    private var isFromStation = false
    /**
     * Assigned only when a SuccessVehicle response arrives; the deeplink click handler reads it.
     */
    private lateinit var detailVehicleModel: DetailVehicleModel

    @Inject
    lateinit var renderer: VehicleRenderer

    @Inject
    lateinit var deepLinkHandler: SelfIntegrationDeeplinkHandler

    /**
     * The flag is set before emitting because a subject delivers onNext synchronously to a live
     * subscriber, which reads the flag while rendering.
     */
    fun pushCurrentState(pointsDetailResponse: PointsDetailResponse, isFromStation: Boolean) {
        this.isFromStation = isFromStation
        detailResponseSubject.onNext(pointsDetailResponse)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootView =
            inflater.inflate(R.layout.msp_template_vehicle_details, container, false)

        // MspPanel
        val headerAndMspPanel =
            rootView.findViewById<ThemeFullMspPanelSharing>(R.id.msp_template_fragmentVehicleFullMspPanelSharing)
        mspPanel = headerAndMspPanel

        // Empty State
        val vehicleEmptyState =
            rootView.findViewById<ThemeBottomSheetEmptyStateView>(R.id.msp_template_fragmentVehicleEmptyState)
        emptyState = vehicleEmptyState

        // Loading State
        val vehicleLoadingState = rootView.findViewById<ViewGroup>(R.id.msp_template_fragmentVehicleLoadingState)
        loadingState = vehicleLoadingState

        // Rental options header and navigate to vehicle
        val mspTemplateFragmentVehicleOptionsHeader = rootView.findViewById<ThemeSectionHeader>(R.id.msp_template_fragmentVehicleOptionsHeader)
        mspOptionsHeader = mspTemplateFragmentVehicleOptionsHeader

        val mspTemplateFragmentVehicleNavigateToVehicle = rootView.findViewById<ThemeMultiLineListItem>(R.id.msp_template_fragmentVehicleNavigateToVehicle)
        navigateView = mspTemplateFragmentVehicleNavigateToVehicle


        // Vehicle detail info
        val vehicleInfoView =
            rootView.findViewById<MspTemplateInformationView>(R.id.msp_template_fragmentVehicleDetailInformationView)

        vehicleInfoView.setTitle(getString(R.string.self_integration_station_detail_info_panel_title))
        vehicleInfoView.setInfo(getString(R.string.self_integration_bottom_sheet_vehicle_details_info_text))
        informationView = vehicleInfoView
        // Called only after all six view fields above are assigned, because it sets the visibility
        // of each one.
        loadingStateUiVisible()

        // Help line
        val helpView = rootView.findViewById<View>(R.id.msp_template_fragmentVehicleDetailHelpView)
        // The help line is hidden in every state; nothing else in this class shows it.
        helpView.visibility = View.GONE

        headerAndMspPanel.primaryPrimaryButton
            .setOnClickListener {
                // Asks for confirmation before leaving the app; this fragment is the listener, and
                // the tag string must match the one checked in onPrimaryClick. The configuration's
                // display name is read at click time, after onStart has set it.
                DialogHandler.showNormalDialog(
                    getString(
                        R.string.self_integration_deeplink_title,
                        selfIntegrationConfiguration.displayName
                    ),
                    getString(
                        R.string.self_integration_deeplink_open_dialog_text,
                        selfIntegrationConfiguration.displayName
                    ),
                    getString(R.string.self_integration_open_dialog_positive_button),
                    getString(android.R.string.cancel), this,
                    "deeplink_information_dialog",
                    null
                )
            }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Stops renders into views that no longer exist; the next onStart subscribes again.
        disposable?.dispose()
    }

    /**
     * Walk updates are ignored by this screen.
     */
    override fun updateWalk(walk: Walk?) {
    }

    override fun onPrimaryClick(tag: String?, extra: Bundle?) {
        // Dialog results are routed by tag; any other tag is ignored.
        when (tag) {
            "deeplink_information_dialog" -> {
                val appUrl = detailVehicleModel.appUrl()
                val storeUrl = detailVehicleModel.storeUrl()
                // The intent is built from the vehicle's app and store URLs plus the provider id
                // from the configuration.
                val intent = deepLinkHandler.toDeepLink(
                    appUrl,
                    storeUrl,
                    selfIntegrationConfiguration.providerId
                )
                // If the fragment is detached, activity is null and nothing is launched.
                activity?.startActivity(intent)
            }
        }
    }

    /**
     * The secondary, ternary and cancel dialog callbacks need no action here.
     */
    override fun onSecondaryClick(tag: String?) {
    }

    override fun onTernaryClick(tag: String?) {
    }

    override fun onDialogCancel(tag: String?) {
    }

    override fun onStart() {
        // Re-read on each start; the nullable cast lets a missing argument reach the elvis, which
        // fails fast with IllegalStateException.
        selfIntegrationConfiguration =
            (arguments?.getParcelable(
                SELF_INTEGRATION_CONFIGURATION_ARG_KEY
            ) as SelfIntegrationConfiguration?)
                ?: throw IllegalStateException("Missing SelfIntegrationConfiguration")

        // Drops any earlier subscription so that only one subscriber renders into the views.
        disposable?.dispose()
        // The first lambda handles each response, and the second logs stream errors through
        // Timber.
        disposable = detailResponseSubject.subscribe({ response ->
            when (response) {
                is PointsDetailResponse.ErrorNotFound -> {
                    // The branches are tested in order, so ErrorNotFound gets its own message
                    // before the general Error branch is reached.
                    showErrorStateWithDescription(
                        R.string.msp_template_details_not_available_title,
                        R.string.msp_template_details_not_available_description,
                        R.drawable.msp_template_ic_no_stop_emptystate_error
                    )
                }
                is PointsDetailResponse.Error -> {

                    showErrorStateWithDescription(
                        R.string.msp_template_general_error_title,
                        R.string.msp_template_network_connectivity,
                        R.drawable.msp_template_ic_general_emptystate_error
                    )
                }
                is PointsDetailResponse.Loading -> {
                    loadingStateUiVisible()
                }
                is PointsDetailResponse.SuccessVehicle -> {
                    // Keep the vehicle for the deeplink dialog
                    detailVehicleModel = requireNotNull(response.detailVehicleModel)

                    mspPanel.visibility = View.VISIBLE
                    emptyState.visibility = View.GONE
                    loadingState.visibility = View.GONE
                    navigateView.visibility = View.VISIBLE
                    informationView.visibility = View.VISIBLE
                    mspOptionsHeader.visibility = View.VISIBLE

                    mspOptionsHeader.text = this.getString(R.string.self_integration_rental_options_title)

                    renderer.renderVehicle(mspPanel, detailVehicleModel)
                    renderer.renderNavigateToView(navigateView, detailVehicleModel)
                    trackState(detailVehicleModel, selfIntegrationConfiguration, isFromStation)

                }
                is PointsDetailResponse.SuccessStation -> {

                }
            }
        }, { Timber.e(it) })
        // super.onStart runs only after the configuration is read and the subscription is set up.
        super.onStart()
    }


    /**
     * Shows only the empty-state view and fills it from resource ids; the icon is null when there
     * is no context.
     */
    private fun showErrorStateWithDescription(
        @StringRes title: Int,
        @StringRes description: Int, @DrawableRes icon: Int
    ) {

        mspPanel.visibility = View.GONE
        emptyState.visibility = View.VISIBLE
        loadingState.visibility = View.GONE
        navigateView.visibility = View.GONE
        informationView.visibility = View.GONE
        mspOptionsHeader.visibility = View.GONE

        emptyState.title = getString(title)
        emptyState.description = getString(description)
        emptyState.emptyStateIcon = context?.getDrawableCompat(icon)
    }
    
    /**
     * The same six views as the error state, with only the loading container left visible.
     */
    private fun loadingStateUiVisible() {
        mspPanel.visibility = View.GONE
        emptyState.visibility = View.GONE
        loadingState.visibility = View.VISIBLE
        navigateView.visibility = View.GONE
        informationView.visibility = View.GONE
        mspOptionsHeader.visibility = View.GONE
    }

    private fun trackState(
        vehicle: DetailVehicleModel,
        configuration: SelfIntegrationConfiguration,
        isFromStationDetail: Boolean
    ) {
        // The event name embeds the provider id, so provider "abc" produces "MSP abc vehicle
        // detail screen". The boolean becomes "True" or "False", and a missing fuel type or price
        // is sent as "Unspecified".
        EventTracking.createEvent(String.format("MSP %s vehicle detail screen", configuration.providerId))
            .with("In station", isFromStationDetail.toString().capitalize())
            .withOptional("Brand", vehicle.brand)
            .withOptional("Model", vehicle.model)
            .with("Fuel type", vehicle.fuelType ?: "Unspecified")
            .with("Price", vehicle.price ?: "Unspecified")
            .track()
    }

    companion object {
        /**
         * The argument key under which the parcelable configuration must be stored for onStart to
         * find it.
         */
        const val SELF_INTEGRATION_CONFIGURATION_ARG_KEY =
            "com.cynenix.msp.self.integration.SelfIntegrationConfiguration"
    }
}
