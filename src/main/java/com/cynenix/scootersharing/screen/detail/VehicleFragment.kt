/*
 * Shows the selected vehicle's details for one provider and drives the rental flow up to the
 * safety instructions. The view observes the provider's selected point detail and switches between
 * loading, details and error layouts. Rent clicks go to BookingPresenter. After the presenter
 * loads the terms, the legal dialog's confirm button checks login, user data and payment profiles.
 * It then pushes a PrerequisiteCheckResult into a BehaviorSubject, which the presenter turns into
 * showSafetyScreen. Dialog button clicks come back here and are routed by their tag.
 */
package com.cynenix.scootersharing.screen.detail

import com.google.firebase.database.Transaction
import com.cynenix.utils.getDrawableCompat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.jakewharton.rxbinding3.view.clicks
import com.cynenix.account.AccountManager
import com.cynenix.msp.points.PointsDetailResponse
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
import com.cynenix.scootersharing.ScooterSharingMapSearchable
import com.cynenix.scootersharing.renderer.RealVehicleRenderer
import com.cynenix.scootersharing.screen.PrerequisiteInfo
import com.cynenix.scootersharing.screen.safety.SafetyInstructionActivity
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.bottomsheet.emptystate.ThemeBottomSheetEmptyStateView
import com.cynenix.theme.widget.ThemeFullMspPanelSharing
import com.cynenix.theme.widget.ThemeMultiLineListItem
import com.cynenix.theme.widget.ThemeSectionHeader
import com.cynenix.ui.MspTemplateInformationView
import com.cynenix.ui.dialog.DialogHandler
import com.cynenix.ui.loading.LoadingDialog
import com.cynenix.user.UserProfileActivity
import com.cynenix.utils.filterNotNull
import com.cynenix.utils.first
import com.cynenix.utils.observe
import com.squareup.picasso.Picasso
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.io.IOException
import javax.inject.Inject
import com.cynenix.user.UserRequirement
import java.util.EnumSet

/**
 * The requirement check and the profile screen opened to fill missing data both use this set, so
 * they ask for the same three fields.
 */
val userRequirements = EnumSet.of(UserRequirement.NAME, UserRequirement.ADDRESS, UserRequirement.BIRTHDATE)

/**
 * Acts as its own BookingView and as the listener for both the themed dialogs and the payment
 * selector sheet.
 */
class VehicleFragment : DaggerMVPFragment<BookingView, BookingPresenter>(),
    BookingView,
    ThemeDialogClickListener,
    PaymentOptionSelectorBottomSheetDialogFragment.Communicator {

    @Inject
    lateinit var accountManager: AccountManager

    @Inject
    lateinit var config: Map<String, @JvmSuppressWildcards Configuration>

    @Inject
    lateinit var mapSearchable: Map<String, @JvmSuppressWildcards ScooterSharingMapSearchable>

    @Inject
    lateinit var renderer: RealVehicleRenderer

    private lateinit var mspPanel: ThemeFullMspPanelSharing
    private lateinit var emptyState: ThemeBottomSheetEmptyStateView
    private lateinit var providerId: String
    private lateinit var loadingState: ViewGroup
    private lateinit var navigateView: ThemeMultiLineListItem
    private lateinit var sectionHeader: ThemeSectionHeader
    private lateinit var informationView: MspTemplateInformationView
    // Set only when a SuccessVehicle arrives. Rent clicks, the single-profile path and payment
    // selection read it, and reading it before it is set throws
    // UninitializedPropertyAccessException.
    private lateinit var detailVehicleModel: DetailVehicleModel
    // Replaced on each requestInProgress. requestFinished and handleError dismiss whichever dialog
    // was stored last.
    private var loadingDialog: LoadingDialog? = null
    // A BehaviorSubject gives its latest value to each new subscriber, so a result can be replayed
    // to a later subscription. Pushing NoAction after a result is handled replaces that value, so
    // the result is not acted on twice.
    private val onPrerequisiteSubject = BehaviorSubject.create<OnPrerequisiteCheck>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.msp_template_vehicle_details, container, false)
        // requireNotNull throws if the fragment was created without a provider id argument.
        providerId = requireNotNull(arguments?.getString(ARG_PROVIDER_ID))
        mspPanel =
            rootView.findViewById(R.id.msp_template_fragmentVehicleFullMspPanelSharing)
        emptyState =
            rootView.findViewById(R.id.msp_template_fragmentVehicleEmptyState)
        loadingState =
            rootView.findViewById(R.id.msp_template_fragmentVehicleLoadingState)
        navigateView =
            rootView.findViewById(R.id.msp_template_fragmentVehicleNavigateToVehicle)
        sectionHeader =
            rootView.findViewById(R.id.msp_template_fragmentVehicleOptionsHeader)
        informationView =
            rootView.findViewById(R.id.msp_template_fragmentVehicleDetailInformationView)
        informationView.setTitle(getString(R.string.msp_scooter_sharing_vehicle_details_how_to_title))
        informationView.setInfo(getString(R.string.msp_scooter_sharing_vehicle_details_how_to_text))

        // The screen starts in the loading layout until the first detail emission arrives.
        loadingStateUiVisible()

        // Only the provider matching providerId is observed. Each emission overwrites the same
        // views, so the most recent emission wins.
        mapSearchable.filterKeys { it == providerId }.forEach {
            it.value.selectedPointDetail.observe(viewLifecycleOwner) {
                // The success, error and loading branches each show only one of content, empty
                // state or loading. Any other response leaves the layout as it was.
                when (it) {
                    is PointsDetailResponse.SuccessVehicle -> {
                        // requireNotNull throws if a success response carries no vehicle model.
                        detailVehicleModel = requireNotNull(it.detailVehicleModel)
                        mspPanel.visibility = View.VISIBLE
                        emptyState.visibility = View.GONE
                        loadingState.visibility = View.GONE
                        navigateView.visibility = View.VISIBLE
                        informationView.visibility = View.VISIBLE
                        sectionHeader.visibility = View.VISIBLE
                        sectionHeader.text = getString(R.string.msp_rental_details_title)

                        mspPanel.primaryLabel = mspPanel.resources.getString(R.string.msp_scooter_sharing_vehicle_details_title)
                        mspPanel.primaryTextPrimary = renderer.renderLabel(detailVehicleModel)
                        mspPanel.primaryTextSecondary = renderer.renderInformation(detailVehicleModel)
                        mspPanel.primaryButtonLabel = mspPanel.resources.getString(R.string.msp_vehicle_detail_button_start_rental)
                        mspPanel.secondaryTextPrimary = renderer.renderPrice(detailVehicleModel)
                        mspPanel.secondaryTextSecondary =
                            renderer.renderFuelLevel(detailVehicleModel)
                        detailVehicleModel.imageUrl?.let {
                            // The image is scaled to fit inside the panel's image dimensions and
                            // keeps its aspect ratio. A null imageUrl leaves the image view as it
                            // was.
                            val requestCreator = Picasso.with(mspPanel.context)
                                .load(it)
                            requestCreator.centerInside()
                            val widthDimen = mspPanel.resources.getDimensionPixelSize(R.dimen.msp_template_msp_panel_secondary_view_image_width)
                            val heightDimen = mspPanel.resources.getDimensionPixelSize(R.dimen.msp_template_msp_panel_secondary_view_image_height)
                            requestCreator.resize(widthDimen, heightDimen)
                            requestCreator.into(mspPanel.secondaryImageView)
                        }
                        renderer.renderNavigateToView(navigateView, detailVehicleModel)
                    }
                    is PointsDetailResponse.Error -> {
                        showErrorStateWithDescription(
                            R.string.msp_template_general_error_title,
                            R.string.msp_template_network_connectivity, R.drawable.msp_template_ic_general_emptystate_error)
                    }
                    is PointsDetailResponse.ErrorNotFound -> {
                        showErrorStateWithDescription(
                            R.string.msp_template_details_not_available_title,
                            R.string.msp_template_details_not_available_description, R.drawable.msp_template_ic_no_stop_emptystate_error
                        )
                    }
                    is PointsDetailResponse.Loading -> {
                        loadingStateUiVisible()
                    }
                    else -> Unit
                }
            }
        }
        // The help view is hidden for every state.
        rootView.findViewById<View>(R.id.msp_template_fragmentVehicleDetailHelpView).visibility =
            View.GONE
        return rootView
    }

    // Shows only the empty-state view, with the given texts and icon. The icon is set to null when
    // the fragment has no context.
    private fun showErrorStateWithDescription(titleRes: Int, descriptionRes: Int, iconRes: Int) {
        mspPanel.visibility = View.GONE
        emptyState.visibility = View.VISIBLE
        loadingState.visibility = View.GONE
        navigateView.visibility = View.GONE
        informationView.visibility = View.GONE
        sectionHeader.visibility = View.GONE

        emptyState.title = getString(titleRes)
        emptyState.description = getString(descriptionRes)
        emptyState.emptyStateIcon = context?.getDrawableCompat(iconRes)
    }

    override fun onDialogCancel(tag: String?) {
        // No Implementation
    }

    override fun handleError(error: Throwable) {
        // Resets the subject so a stale prerequisite result is not replayed after a failed
        // request.
        onPrerequisiteSubject.onNext(OnPrerequisiteCheck.NoAction)
        loadingDialog?.dismiss()
        // An IOException gets a fixed, localized title and message. Any other error shows its own
        // message with no title, or an empty message when its message is null.
        val isIoError = error is IOException
        DialogHandler.showSmallDialog(
            message = if (isIoError) getString(R.string.msp_general_error_description) else error.localizedMessage.orEmpty(),
            title = if (isIoError) getString(R.string.msp_template_general_error_title) else null,
            fragment = this,
            tag = DIALOG_TAG_ERROR
        )
    }

    override fun showDeepLinkFallback(throwable: CynenixApiException) {
        val apiError = throwable.apiError
        val fallbackBundle = Bundle().apply {
            // Both requireNotNull calls throw if apiError is null. The presenter calls this only
            // after matching apiError's code, so it is non-null on that path. The URL travels in
            // the bundle and comes back as extra in onPrimaryClick.
            putString(FALLBACK_URL, requireNotNull(apiError).fallback.androidUrl)
        }
        DialogHandler.showDeepLinkFallbackDialog(
            providerId,
            requireNotNull(apiError).message,
            this,
            DIALOG_TAG_DEEP_LINK_FALLBACK,
            fallbackBundle
        )
    }

    // Routes the primary button of every dialog shown with this fragment as its listener, using
    // the tag the dialog was shown with.
    override fun onPrimaryClick(tag: String?, extra: Bundle?) {
        when (tag) {
            DIALOG_TAG_LEGAL -> {
                // When logged out, account creation starts and the flow stops here; the user has
                // to tap rent again.
                if (!accountManager.isLoggedIn()) {
                    accountManager.addNewAccount(null)
                    return
                }
                // User is logged in, but is their data complete and do they have a payment profile?
                val paymentProfiles = presenter.paymentProfiles
                    .value?.filterIsInstance<PaymentOption.PaymentProfileOption>()

                // Checks run in order: user data first, then payment profiles. A null options
                // value, meaning not yet loaded, counts as empty and shows the add-payment dialog.
                when {
                    !presenter.userRequirementsMet(userRequirements) -> {
                        Prerequisites.showFulfillUserDialog(this, DIALOG_TAG_USER_DATA)
                    }
                    paymentProfiles.isNullOrEmpty() -> {
                        Prerequisites.showCreatePaymentDialog(
                            this,
                            DIALOG_TAG_ADD_CREDIT_CARD
                        )
                    }
                    else -> {
                        // Takes the first non-null options value from the LiveData and filters it
                        // again down to payment profiles.
                        presenter.paymentProfiles.filterNotNull().first().observe(this, Observer { paymentOptions ->
                            val availablePaymentOptions = ArrayList<PaymentOption>()
                            paymentOptions.filterIsInstance<PaymentOption.PaymentProfileOption>()
                                .forEach { paymentProfile ->
                                    availablePaymentOptions.add(paymentProfile)
                                }

                            // A single profile skips the selector, and its id goes straight into
                            // the prerequisite result. With several profiles, the bottom sheet
                            // lets the user pick, and onPaymentOptionSelected emits the result.
                            // For example, one card leads directly to the safety screen, while
                            // three cards open the selector.
                            if (availablePaymentOptions.size == 1) {
                                val paymentProfile =
                                    availablePaymentOptions.first() as PaymentOption.PaymentProfileOption
                                onPrerequisiteSubject.onNext(
                                    OnPrerequisiteCheck.PrerequisiteCheckResult(
                                        PrerequisiteInfo(
                                            detailVehicleModel,
                                            requireNotNull(paymentProfile.id)
                                        )
                                    )
                                )
                            } else {
                                PaymentOptionSelectorBottomSheetDialogFragment.newInstance(
                                    availablePaymentOptions
                                ).show(
                                    childFragmentManager,
                                    PaymentOptionSelectorBottomSheetDialogFragment::class.java.simpleName
                                )
                            }
                        })
                    }
                }
            }
            DIALOG_TAG_ADD_CREDIT_CARD -> {
                requireActivity().run {
                    startActivity(PaymentProfileListActivity.createIntent(this))
                }
            }
            DIALOG_TAG_USER_DATA -> {
                requireActivity().run {
                    startActivity(
                        UserProfileActivity.createIntent(
                            this,
                            userRequirements
                        )
                    )
                }
            }
            DIALOG_TAG_ERROR -> {
                // No Implementation
            }
            // Opens the store page using the URL that showDeepLinkFallback put into the dialog
            // bundle. Nothing happens if the context or the URL is missing.
            DIALOG_TAG_DEEP_LINK_FALLBACK -> context?.let { ctx ->
                extra?.getString(FALLBACK_URL)?.let { fallbackUrl ->
                    Transaction.openCynenixAppStorePage(ctx, fallbackUrl)
                }
            }
        }
    }

    override fun onSecondaryClick(tag: String?) {
        // No Implementation
    }

    override fun onTernaryClick(tag: String?) {
        // No Implementation
    }

    override fun showSafetyScreen(prerequisiteInfo: PrerequisiteInfo) {
        // Clears the pending result before leaving, so returning to this screen does not start the
        // safety screen again.
        onPrerequisiteSubject.onNext(OnPrerequisiteCheck.NoAction)
        activity?.let {
            startActivity(SafetyInstructionActivity.intent(it, providerId, prerequisiteInfo))
        }
    }

    override fun onPaymentOptionSelected(paymentOption: PaymentOption) {
        when (paymentOption) {
            is PaymentOption.PaymentProfileOption -> {
                // A profile without an id is ignored, and no result is emitted.
                val paymentProfileId = paymentOption.id ?: return
                val prerequisiteInfo = PrerequisiteInfo(detailVehicleModel, paymentProfileId)
                onPrerequisiteSubject.onNext(OnPrerequisiteCheck.PrerequisiteCheckResult(prerequisiteInfo))
            }
            is PaymentOption.GooglePayOption -> {
                // not supported for tier
                throw IllegalArgumentException("Google Pay not supported for Tier yet")
            }
        }
    }
    
    override fun onPaymentProfileSelectionCanceled() {
        // No Implementation
    }

    override fun onPrerequisiteInfo(): Observable<OnPrerequisiteCheck> {
        // hide() hands out the subject only as an Observable, so the presenter cannot push values
        // into it.
        return onPrerequisiteSubject.hide()
    }

    override fun providerId(): String {
        return providerId
    }

    override fun rentButtonClick(): Observable<DetailVehicleModel> {
        // Each click emits detailVehicleModel as read at click time, so the latest loaded vehicle
        // is sent.
        return mspPanel.primaryPrimaryButton.clicks()
            .map { detailVehicleModel }
    }

    override fun requestFinished() {
        loadingDialog?.dismiss()
    }

    override fun requestInProgress() {
        // When the fragment is detached, no dialog is shown and the field becomes null.
        loadingDialog = activity?.let { LoadingDialog.show(it) }
    }

    override fun showLegalDialog(legalDocuments: MspLegalDocuments) {
        val arguments = Bundle().apply {
            putSerializable(LEGAL_DOCUMENTS, legalDocuments)
        }
        DialogHandler.showLegalDialog(
            body = getString(R.string.msp_terms_and_conditions_dialog_message).replaceFirst(
                "%s",
                requireNotNull(config[providerId]?.displayName)
            ),
            positiveButton = "",
            title = "",
            fragment = this,
            tag = DIALOG_TAG_LEGAL, bundle = arguments
        )
    }

    // Shows only the loading container. It is used before the first emission and on Loading.
    private fun loadingStateUiVisible() {
        mspPanel.visibility = View.GONE
        emptyState.visibility = View.GONE
        loadingState.visibility = View.VISIBLE
        navigateView.visibility = View.GONE
        informationView.visibility = View.GONE
        sectionHeader.visibility = View.GONE
    }

    companion object {

        /**
         * A tag given when a dialog is shown must match a branch in onPrimaryClick, or that
         * dialog's primary button does nothing. LEGAL_DOCUMENTS is the only public key.
         */
        private const val ARG_PROVIDER_ID = "provider_id"
        private const val DIALOG_TAG_ADD_CREDIT_CARD = "add_payment_dialog"
        private const val DIALOG_TAG_ERROR = "error_dialog"
        private const val DIALOG_TAG_LEGAL = "legal_dialog"
        private const val DIALOG_TAG_USER_DATA = "complete_user_dialog"
        private const val DIALOG_TAG_DEEP_LINK_FALLBACK = "deeplink_fallback_dialog"
        const val LEGAL_DOCUMENTS = "legal_documents"
        private const val FALLBACK_URL = "fallback_url"
    }
}
