/*
 * Shows the result of a scooter trip search for one provider and runs the steps that lead from
 * that result to a booking. onCreateView reads the provider id from the arguments and uses it as
 * the key into the injected maps. It then observes that provider's trip state and switches between
 * the loading, result and empty layouts. A Success state also stores the vehicle model that later
 * clicks and prerequisite results refer to. The presenter receives rent clicks through
 * rentButtonClick and prerequisite outcomes through onPrerequisiteInfo. It calls back into the
 * BookingView methods here, and replies from the dialogs it triggers come back through
 * onPrimaryClick, routed by dialog tag.
 */
package com.cynenix.scootersharing.screen.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.jakewharton.rxbinding3.view.clicks
import com.cynenix.account.AccountManager
import com.cynenix.msp.points.model.DetailVehicleModel
import com.cynenix.msp.screens.paymentoptionselector.PaymentOptionSelectorBottomSheetDialogFragment
import com.cynenix.msp.screens.prerequisites.Prerequisites
import com.cynenix.mvp.DaggerMVPFragment
import com.cynenix.network.errors.CynenixApiException
import com.cynenix.pay.PaymentOption
import com.cynenix.pay.screens.list.PaymentProfileListActivity
import com.cynenix.response.MspLegalDocuments
import com.cynenix.scootersharing.Configuration
import com.cynenix.scootersharing.R
import com.cynenix.scootersharing.ScooterSharingTripSearcheable
import com.cynenix.scootersharing.io.model.ScooterSharingResponseProvider
import com.cynenix.scootersharing.renderer.RealVehicleRenderer
import com.cynenix.scootersharing.screen.PrerequisiteInfo
import com.cynenix.scootersharing.screen.detail.BookingPresenter
import com.cynenix.scootersharing.screen.detail.BookingView
import com.cynenix.scootersharing.screen.detail.OnPrerequisiteCheck
import com.cynenix.scootersharing.screen.detail.userRequirements
import com.cynenix.scootersharing.screen.safety.SafetyInstructionActivity
import com.cynenix.theme.ThemeButton
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.bottomsheet.emptystate.ThemeBottomSheetEmptyStateView
import com.cynenix.theme.widget.ThemeFullMspPanelSharing
import com.cynenix.theme.widget.ThemeMultiLineListItem
import com.cynenix.theme.widget.ThemeSectionHeader
import com.cynenix.ui.MspTemplateInformationView
import com.cynenix.ui.TripState
import com.cynenix.ui.dialog.DialogHandler
import com.cynenix.ui.loading.LoadingDialog
import com.cynenix.user.UserProfileActivity
import com.cynenix.utils.filterNotNull
import com.cynenix.utils.first
import com.cynenix.utils.observe
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.io.IOException
import com.squareup.picasso.Picasso
import javax.inject.Inject

class TripSearchFragment : DaggerMVPFragment<BookingView, BookingPresenter>(), BookingView, ThemeDialogClickListener,
    PaymentOptionSelectorBottomSheetDialogFragment.Communicator {

    companion object {
        /** The trip search result of [providerId]'s scooters. */
        fun newInstance(providerId: String) = TripSearchFragment().apply {
            // The "provider_id" key must match the one read in onCreateView, so this factory is
            // the only way to pass the provider.
            arguments = Bundle().apply { putString("provider_id", providerId) }
        }
    }

    @Inject
    lateinit var renderer: RealVehicleRenderer

    /**
     * Keyed by provider id. onCreateView casts the entry for this provider to
     * ScooterSharingResponseProvider, so a missing entry or one of another type throws there.
     */
    @Inject
    lateinit var tripSearchable: Map<String, ScooterSharingTripSearcheable>

    /**
     * Also keyed by provider id and used for the panel title, the legal dialog text and the deep
     * link fallback.
     */
    @Inject
    lateinit var configuration: Map<String, Configuration>

    @Inject
    lateinit var accountManager: AccountManager

    /**
     * Set by requestInProgress and dismissed by requestFinished or handleError; it stays null if
     * no activity was attached when loading began.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * A BehaviorSubject replays its latest value to new subscribers. Error and safety-screen paths
     * therefore emit NoAction so that an earlier check result is not delivered again.
     */
    private val onPrerequisiteSubject: BehaviorSubject<OnPrerequisiteCheck> = BehaviorSubject.create()

    private lateinit var providerId: String

    private lateinit var mspPanel: ThemeFullMspPanelSharing
    private lateinit var primaryButton: ThemeButton
    private lateinit var loadingPrimary: ViewGroup
    private lateinit var loadingSecondary: ViewGroup
    private lateinit var emptyState: ThemeBottomSheetEmptyStateView
    private lateinit var navigateView: ThemeMultiLineListItem
    private lateinit var sectionHeader: ThemeSectionHeader
    private lateinit var informationView: MspTemplateInformationView

    /**
     * Stays null until the first Success state. rentButtonClick and both prerequisite paths call
     * requireNotNull on it, so they throw if used before a trip has loaded.
     */
    private var detailVehicleModel: DetailVehicleModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.msp_template_trip_search_fragment, container, false)

        // Throws IllegalArgumentException when the fragment was created without newInstance.
        providerId = requireNotNull(arguments?.getString("provider_id"))

        mspPanel = root.findViewById(R.id.mspTemplateSearchFragmentFullMspPanelSharing)
        primaryButton = mspPanel.primaryPrimaryButton

        loadingPrimary = root.findViewById(R.id.mspTemplateSearchFragmentLoadingStatePrimary)
        loadingSecondary = root.findViewById(R.id.mspTemplateSearchFragmentLoadingStateSecondary)
        emptyState = root.findViewById(R.id.mspTemplateSearchFragmentEmptyState)
        emptyState.title = getString(R.string.msp_template_trip_search_results_no_ride_found_title)
        navigateView = root.findViewById(R.id.mspTemplateSearchFragmentNavigateToVehicle)

        sectionHeader = root.findViewById<ThemeSectionHeader>(R.id.mspTemplateSearchFragmentOptionsHeader).apply {
            text = getString(R.string.msp_rental_details_title)
        }

        informationView = root.findViewById<MspTemplateInformationView>(R.id.mspTemplateSearchFragmentInformationView).apply {
            setTitle(getString(R.string.msp_scooter_sharing_vehicle_details_how_to_title))
            setInfo(getString(R.string.msp_scooter_sharing_vehicle_details_how_to_text))
        }

        // A provider with no configuration leaves the panel title null instead of failing.
        val provider = configuration[providerId]
        mspPanel.primaryTitle = provider?.displayName

        val tripSearcheable = tripSearchable[providerId] as ScooterSharingResponseProvider
        // Each state makes exactly one of three groups visible: the loading placeholders, the
        // result views (panel, navigate item, information view, section header) or the empty
        // state.
        tripSearcheable.tripState.observe(viewLifecycleOwner) { tripState: TripState ->
            when (tripState) {
                is TripState.Loading -> {
                    mspPanel.visibility = View.GONE
                    loadingPrimary.visibility = View.VISIBLE
                    loadingSecondary.visibility = View.VISIBLE
                    emptyState.visibility = View.GONE
                    navigateView.visibility = View.GONE
                    informationView.visibility = View.GONE
                    sectionHeader.visibility = View.GONE
                }
                is TripState.Success -> {
                    val trip = tripState.tripBody
                    mspPanel.visibility = View.VISIBLE
                    loadingPrimary.visibility = View.GONE
                    loadingSecondary.visibility = View.GONE
                    emptyState.visibility = View.GONE
                    navigateView.visibility = View.VISIBLE
                    informationView.visibility = View.VISIBLE
                    sectionHeader.visibility = View.VISIBLE

                    // Kept as a field because clicks and payment callbacks arrive later and must
                    // refer to the vehicle shown on screen.
                    detailVehicleModel = trip.vehicle
                    mspPanel.primaryTextPrimary = trip.vehicle.label
                    mspPanel.primaryTextSecondary = renderer.renderInformation(trip.vehicle)

                    // The image load is skipped when the fragment has no context or the vehicle
                    // has no image URL. centerInside keeps the aspect ratio within the pixel box
                    // given by the two dimension resources.
                    context?.resources?.let { res ->
                        trip.vehicle.imageUrl?.let { url ->
                            Picasso.with(requireContext())
                                .load(url)
                                .centerInside()
                                .resize(res.getDimensionPixelSize(R.dimen.msp_template_msp_panel_secondary_view_image_width),
                                    res.getDimensionPixelSize(R.dimen.msp_template_msp_panel_secondary_view_image_height))
                                .into(mspPanel.secondaryImageView)
                        }
                    }

                    mspPanel.secondaryTextPrimary = renderer.renderPrice(trip.vehicle)
                    mspPanel.secondaryTextSecondary = renderer.renderFuelLevel(trip.vehicle)

                    // Cannot fail here, since the field was assigned from trip.vehicle a few lines
                    // above.
                    renderer.renderNavigateToView(navigateView, requireNotNull(detailVehicleModel))
                }
                is TripState.Error -> {
                    // Error and Future share the empty state and differ only in the description
                    // text.
                    showEmptyStateWithDescription(R.string.msp_template_trip_search_results_no_ride_found_text)
                }
                is TripState.Future -> {
                    showEmptyStateWithDescription(R.string.msp_template_trip_search_ride_in_the_future)
                }
            }
        }

        // The help view is hidden once at creation and no trip state shows it again.
        root.findViewById<View>(R.id.mspTemplateSearchFragmentHelpView)
            .apply { visibility = View.GONE }

        return root
    }

    /**
     * Takes a string resource id, not a literal, and shows the empty state alone.
     */
    private fun showEmptyStateWithDescription(description: Int) {
        mspPanel.visibility = View.GONE
        loadingPrimary.visibility = View.GONE
        loadingSecondary.visibility = View.GONE
        emptyState.visibility = View.VISIBLE
        navigateView.visibility = View.GONE
        informationView.visibility = View.GONE
        sectionHeader.visibility = View.GONE
        emptyState.description = getString(description)
    }

    /**
     * Each click is mapped to the current vehicle model at click time, so a later Success changes
     * what the next click carries.
     */
    override fun rentButtonClick(): Observable<DetailVehicleModel> =
        mspPanel.primaryPrimaryButton.clicks().map {
            requireNotNull(detailVehicleModel)
        }

    /**
     * Only a profile option with a non-null id produces a prerequisite result; a null id is
     * ignored and the subject emits nothing. Google Pay throws, and any other option type falls
     * through with no effect.
     */
    override fun onPaymentOptionSelected(paymentOption: PaymentOption) {
        if (paymentOption is PaymentOption.PaymentProfileOption) {
            val profileId = paymentOption.id
            if (profileId == null) return
            onPrerequisiteSubject.onNext(
                OnPrerequisiteCheck.PrerequisiteCheckResult(
                    PrerequisiteInfo(
                        requireNotNull(detailVehicleModel),
                        profileId
                    )
                )
            )
        } else if (paymentOption is PaymentOption.GooglePayOption) {
            throw IllegalArgumentException("Google Pay not supported for Tier yet")
        }
    }

    override fun onPaymentProfileSelectionCanceled() {
        // Ignore
    }

    /**
     * An IOException gets the generic localized title and description. For example, a socket
     * timeout shows the general error dialog, while an API error shows its own localizedMessage
     * with no title. Any loading dialog is dismissed first.
     */
    override fun handleError(error: Throwable) {
        onPrerequisiteSubject.onNext(OnPrerequisiteCheck.NoAction)
        loadingDialog?.dismiss()
        val isIOException = error is IOException
        val message = if (isIOException) {
            getString(R.string.msp_general_error_description)
        } else {
            error.localizedMessage
        }
        val title = if (isIOException) {
            getString(R.string.msp_template_general_error_title)
        } else {
            null
        }
        DialogHandler.showSmallDialog(title, message, this, "error_dialog")
    }

    override fun requestInProgress() {
        loadingDialog = activity?.let { LoadingDialog.show(it) }
    }

    override fun requestFinished() {
        loadingDialog?.dismiss()
    }

    override fun showLegalDialog(legalDocuments: MspLegalDocuments) {
        val bundle = Bundle()
        bundle.putSerializable("legal_documents", legalDocuments)
        // Only the first "%s" is replaced with the provider's display name. The call throws if the
        // provider has no configuration. The user's answer returns to onPrimaryClick with tag
        // "legal_dialog".
        val message: String = getString(R.string.msp_terms_and_conditions_dialog_message)
            .replaceFirst("%s", requireNotNull(configuration[providerId]?.displayName))
        DialogHandler.showLegalDialog(
            message,
            "",
            this,
            "legal_dialog",
            bundle
        )
    }

    override fun showDeepLinkFallback(throwable: CynenixApiException) {
        // apiError must be non-null. Its Android URL is stored under "fallback_url", and the
        // "deeplink_fallback_dialog" branch of onPrimaryClick reads it back from that bundle.
        val fallback = throwable.apiError
        val bundle = Bundle()
        bundle.putString("fallback_url", requireNotNull(fallback).fallback.androidUrl)
        val message = requireNotNull(fallback).message

        DialogHandler.showDeepLinkFallbackDialog(
            providerId,
            message,
            this,
            "deeplink_fallback_dialog",
            bundle
        )
    }

    override fun showSafetyScreen(prerequisiteInfo: PrerequisiteInfo) {
        // NoAction is emitted before leaving so the prerequisite result that led here is not
        // replayed when the subject is subscribed again.
        onPrerequisiteSubject.onNext(OnPrerequisiteCheck.NoAction)
        activity?.let { startActivity(SafetyInstructionActivity.intent(it, providerId, prerequisiteInfo)) }
    }

    /**
     * Each tag matches the tag used when the corresponding dialog was shown here, so renaming one
     * side breaks the route.
     */
    override fun onPrimaryClick(tag: String?, bundle: Bundle?) {
        when (tag) {
            "legal_dialog" -> {
                // The checks run in a fixed order: login, then user requirements, then payment
                // profiles. Each failing check shows a dialog whose own tag leads to a later
                // branch of this method.
                if (!accountManager.isLoggedIn()) {
                    accountManager.addNewAccount { }
                } else if (!presenter.userRequirementsMet(userRequirements)) {
                    Prerequisites.showFulfillUserDialog(this, "complete_user_dialog")
                } else {
                    // A quick check on the current value: a null list, or one holding no profile
                    // options, asks the user to add a payment method instead of subscribing.
                    val filteredPaymentList = presenter.paymentProfiles.value?.filterTo(mutableListOf()) { it is PaymentOption.PaymentProfileOption }
                    if (filteredPaymentList.isNullOrEmpty()) {
                        Prerequisites.showCreatePaymentDialog(this, "add_payment_dialog")
                    } else {
                        presenter.paymentProfiles
                            .filterNotNull()
                            .first()
                            .observe(this, Observer<Any?> { maybePaymentProfiles ->
                                val paymentOptions = (maybePaymentProfiles as List<*>)
                                    .filterIsInstance<PaymentOption.PaymentProfileOption>()
                                // Filtering counts only profile options, so a list with one
                                // profile and one Google Pay option has size 1 and is used
                                // directly. Two or more open the selector, whose choice returns
                                // through onPaymentOptionSelected.
                                if (paymentOptions.size == 1) {
                                    val profileId = requireNotNull(paymentOptions[0].id)
                                    onPrerequisiteSubject.onNext(
                                        OnPrerequisiteCheck.PrerequisiteCheckResult(
                                            PrerequisiteInfo(requireNotNull(detailVehicleModel), profileId)
                                        )
                                    )
                                } else {
                                    val bottomSheet = PaymentOptionSelectorBottomSheetDialogFragment.newInstance(paymentOptions)
                                    bottomSheet.show(childFragmentManager, "PaymentOptionSelectorBottomSheetDialogFragment")
                                }
                            })
                    }
                }
            }
            "complete_user_dialog" -> {
                // Passes the same userRequirements that the presenter checked, so the profile
                // screen asks for what was missing.
                with(requireActivity()) {
                    startActivity(UserProfileActivity.createIntent(this, userRequirements))
                }
            }
            "add_payment_dialog" -> {
                with(requireActivity()) {
                    startActivity(PaymentProfileListActivity.createIntent(this))
                }
            }
            "deeplink_fallback_dialog" -> {
                // Nothing happens without a context. Otherwise the URL saved by
                // showDeepLinkFallback is combined with the provider's configured fallback deep
                // link string.
                context?.let {
                    val fallback = requireNotNull(bundle?.getString("fallback_url"))
                    val intent = DialogHandler.toDeepLink(
                        it, fallback,
                        getString(requireNotNull(configuration[providerId]).fallbackDeeplink)
                    )
                    requireActivity().startActivity(intent)
                }
            }
        }
    }

    override fun onSecondaryClick(tag: String?) {
        // do nothing
    }

    override fun onTernaryClick(tag: String?) {
        // do nothing
    }

    override fun onDialogCancel(tag: String?) {
        // do nothing
    }

    /**
     * hide() gives the presenter a read-only view, so only this fragment can push prerequisite
     * results.
     */
    override fun onPrerequisiteInfo(): Observable<OnPrerequisiteCheck> = onPrerequisiteSubject.hide()

    /**
     * Valid only after onCreateView has assigned the lateinit field from the arguments.
     */
    override fun providerId(): String = providerId
}
