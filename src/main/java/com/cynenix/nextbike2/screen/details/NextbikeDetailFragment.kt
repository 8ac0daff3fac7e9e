/*
 * Shows one rental vehicle's details, switching between loading, content and error layouts as
 * PointsDetailResponse values arrive through pushCurrentState. Responses go into a BehaviorSubject
 * that onCreateView subscribes to, so a value pushed before the view exists is still rendered.
 * Confirming the legal dialog starts a chain of checks in onPrimaryClick: login, then user
 * requirements, then payment profiles. When a profile is chosen, the chain emits a
 * PrerequisiteCheckResult carrying the vehicle and payment profile IDs on the onPrerequisiteCheck
 * stream. detailVehicleModel is only set by a SuccessVehicle response, so the rent click and
 * payment selection paths need that response first.
 */
package com.cynenix.nextbike2.screen.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import com.jakewharton.rxbinding3.view.clicks
import com.cynenix.account.AccountManager
import com.cynenix.msp.points.PointsDetailResponse
import com.cynenix.msp.points.model.DetailVehicleModel
import com.cynenix.msp.screens.paymentoptionselector.PaymentOptionSelectorBottomSheetDialogFragment
import com.cynenix.msp.screens.prerequisites.Prerequisites
import com.cynenix.mvp.DaggerMVPFragment
import com.cynenix.network.errors.CynenixApiException
import com.cynenix.nextbike2.R
import com.cynenix.nextbike2.io.model.response.BookingResponse
import com.cynenix.nextbike2.screen.WalkUpdatable
import com.cynenix.nextbike2.screen.rider.NextbikeRiderActivity
import com.cynenix.nextbike2.ui.RealVehicleRenderer
import com.cynenix.nextbike2.ui.VehicleRenderer
import com.cynenix.pay.PaymentOption
import com.cynenix.pay.screens.list.PaymentProfileListActivity
import com.cynenix.response.MspLegalDocuments
import com.cynenix.search.model.Walk
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.bottomsheet.emptystate.ThemeBottomSheetEmptyStateView
import com.cynenix.theme.widget.ThemeFullMspPanelSharing
import com.cynenix.theme.widget.ThemeMultiLineListItem
import com.cynenix.theme.widget.ThemeSectionHeader
import com.cynenix.ui.MspTemplateInformationView
import com.cynenix.ui.dialog.DialogHandler
import com.cynenix.ui.loading.LoadingDialog
import com.cynenix.user.UserProfileActivity
import com.cynenix.utils.first
import com.cynenix.utils.filterNotNull
import com.cynenix.utils.getDrawableCompat
import com.squareup.picasso.Picasso
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import javax.inject.Inject
import com.cynenix.user.UserRequirement
import java.util.EnumSet

/**
 * The same set drives the presenter's requirement check and the profile screen opened from the
 * complete-user dialog, so both ask for the same fields.
 */
val userRequirements: EnumSet<UserRequirement> = EnumSet.of(UserRequirement.NAME, UserRequirement.ADDRESS)

class NextbikeDetailFragment : DaggerMVPFragment<NextbikeDetailView, NextbikeDetailPresenter>(),
                               NextbikeDetailView,
                               ThemeDialogClickListener,
                               WalkUpdatable,
                               PaymentOptionSelectorBottomSheetDialogFragment.Communicator {

    companion object {
        private const val TAG_PAYMENT_OPTION_SELECTOR = "PaymentOptionSelectorBottomSheetDialogFragment"

        private const val TAG_COMPLETE_USER_DIALOG = "complete_user_dialog"
        private const val TAG_LEGAL_DIALOG = "legal_dialog"
        private const val TAG_ADD_PAYMENT_DIALOG = "add_payment_dialog"
        private const val TAG_ERROR_DIALOG = "error_dialog"
        private const val TAG_FALLBACK_DIALOG = "deeplink_fallback_dialog"

        const val KEY_LEGAL_DOCUMENTS = "legal_documents"
    }

    // Replays the latest response to each new subscriber, so a view recreated after onDestroyView
    // renders the last known state at once.
    private val detailResponseSubject: BehaviorSubject<PointsDetailResponse> by lazy {
        BehaviorSubject.create<PointsDetailResponse>()
    }

    // Replays the last outcome to late subscribers; NoAction is pushed after errors and after a
    // rental starts so an old PrerequisiteCheckResult is not delivered again.
    private val onPrerequisiteCheckSubject: BehaviorSubject<OnPrerequisiteCheck> =
        BehaviorSubject.create()

    // Set by requestInProgress so requestFinished can dismiss it; stays null if no activity was
    // attached.
    private var loadingDialog: LoadingDialog? = null

    // Cleared rather than disposed in onDestroyView, so it can take new subscriptions when the
    // view is created again.
    private val compositeDisposable = CompositeDisposable()

    @Inject
    lateinit var accountManager: AccountManager

    @Inject
    lateinit var renderer: VehicleRenderer

    // Assigned only on a SuccessVehicle response; reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var detailVehicleModel: DetailVehicleModel

    private lateinit var mspPanel: ThemeFullMspPanelSharing

    private lateinit var emptyState: ThemeBottomSheetEmptyStateView

    private lateinit var loadingState: ViewGroup

    private lateinit var mspOptionsHeader: ThemeSectionHeader

    private lateinit var navigateView: ThemeMultiLineListItem

    private lateinit var informationView: MspTemplateInformationView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.msp_template_vehicle_details, container, false)

        mspPanel = view.findViewById(R.id.msp_template_fragmentVehicleFullMspPanelSharing)
        emptyState = view.findViewById(R.id.msp_template_fragmentVehicleEmptyState)
        loadingState = view.findViewById(R.id.msp_template_fragmentVehicleLoadingState)
        mspOptionsHeader = view.findViewById(R.id.msp_template_fragmentVehicleOptionsHeader)
        navigateView = view.findViewById(R.id.msp_template_fragmentVehicleNavigateToVehicle)
        informationView = view.findViewById<MspTemplateInformationView>(R.id.msp_template_fragmentVehicleDetailInformationView).apply {
            setTitle(getString(R.string.nextbike_station_detail_info_panel_title))
            setInfo(getString(R.string.nextbike_vehicle_detail_info_panel_text))
        }

        // The help view in the shared layout is not used on this screen.
        view.findViewById<View>(R.id.msp_template_fragmentVehicleDetailHelpView).visibility = View.GONE

        // Starts in the loading layout until the subject delivers a response.
        loadingStateUiVisible()

        // BehaviorSubject delivers on the thread that calls onNext, and this handler touches views
        // directly, so pushCurrentState must be called on the main thread.
        detailResponseSubject.subscribe ({ response ->
            when (response) {
                is PointsDetailResponse.Loading -> {
                    loadingStateUiVisible()
                }
                is PointsDetailResponse.SuccessVehicle -> {
                    // A null model throws here; RxJava then routes the exception to the error
                    // lambda, which only logs it, and the subscription ends, so later responses
                    // are ignored.
                    detailVehicleModel = requireNotNull(response.detailVehicleModel)

                    mspPanel.visibility = View.VISIBLE
                    emptyState.visibility = View.GONE
                    loadingState.visibility = View.GONE
                    navigateView.visibility = View.VISIBLE
                    informationView.visibility = View.VISIBLE
                    mspOptionsHeader.visibility = View.VISIBLE

                    mspOptionsHeader.text = getString(R.string.nextbike_rental_options_title)

                    // Label, information and price rendering go through the concrete type, so any
                    // other injected VehicleRenderer makes this cast throw ClassCastException.
                    val vehicleRenderer = renderer as RealVehicleRenderer
                    mspPanel.run {
                        primaryButtonVisible = true
                        primaryButtonLabel =
                            resources.getString(R.string.nextbike_bottom_sheet_vehicle_start_rental)
                        primaryLabel = resources.getString(R.string.nextbike_selected_bike)
                        primaryTextPrimary = vehicleRenderer.renderLabel(detailVehicleModel)
                        primaryTextSecondary = vehicleRenderer.renderInformation(detailVehicleModel)
                        secondaryTextPrimary = vehicleRenderer.renderPrice(detailVehicleModel)
                    }

                    // Without an image URL the secondary image view is left as it was.
                    detailVehicleModel.imageUrl?.let { imageUrl ->
                        val requestCreator = Picasso.with(mspPanel.context)
                            .load(imageUrl)
                            .centerInside()

                        // Picasso's centerInside needs a target size, so the image is scaled to
                        // fit within the panel's dimension-resource box while keeping its aspect
                        // ratio.
                        val imageWidth = mspPanel.resources.getDimensionPixelSize(R.dimen.msp_template_msp_panel_secondary_view_image_width)
                        val imageHeight = mspPanel.resources.getDimensionPixelSize(R.dimen.msp_template_msp_panel_secondary_view_image_height)
                        requestCreator.resize(imageWidth, imageHeight)
                        requestCreator.into(mspPanel.secondaryImageView, null)
                    }

                    renderer.renderNavigateToView(navigateView, detailVehicleModel)
                }
                is PointsDetailResponse.Error -> {
                    // Any general failure shows the connectivity message; a missing vehicle gets
                    // its own text and icon below.
                    showErrorStateWithDescription(
                        R.string.msp_template_general_error_title,
                        R.string.msp_template_network_connectivity,
                        R.drawable.msp_template_ic_general_emptystate_error
                    )
                }
                is PointsDetailResponse.ErrorNotFound -> {
                    showErrorStateWithDescription(
                        R.string.msp_template_details_not_available_title,
                        R.string.msp_template_details_not_available_description,
                        R.drawable.msp_template_ic_no_stop_emptystate_error
                    )
                }
                is PointsDetailResponse.SuccessStation -> Unit
            }
        }, { Timber.e(it) })
            .let { compositeDisposable.add(it) }

        return view
    }

    override fun onDestroyView() {
        // The subscriber holds references to this view's widgets, so it is dropped here; the
        // subject itself lives on with the fragment.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    // Hides every content section and shows only the empty state; the icon is null if the fragment
    // has no context.
    private fun showErrorStateWithDescription(@StringRes titleResId: Int, @StringRes descriptionResId: Int, @DrawableRes imageResId: Int) {
        mspPanel.visibility = View.GONE
        emptyState.visibility = View.VISIBLE
        loadingState.visibility = View.GONE
        navigateView.visibility = View.GONE
        informationView.visibility = View.GONE
        mspOptionsHeader.visibility = View.GONE

        emptyState.title = getString(titleResId)
        emptyState.description = getString(descriptionResId)
        emptyState.emptyStateIcon = context?.getDrawableCompat(imageResId)
    }

    // Only the loading container stays visible; called on the first layout and on each Loading
    // response.
    fun loadingStateUiVisible() {
        mspPanel.visibility = View.GONE
        emptyState.visibility = View.GONE
        loadingState.visibility = View.VISIBLE
        navigateView.visibility = View.GONE
        informationView.visibility = View.GONE
        mspOptionsHeader.visibility = View.GONE
    }

    // The documents travel in the dialog bundle under KEY_LEGAL_DOCUMENTS; confirming returns
    // through onPrimaryClick with TAG_LEGAL_DIALOG, which starts the prerequisite checks.
    override fun showLegalDialog(legalDocuments: MspLegalDocuments) {
        val dialogData = Bundle().apply {
            putSerializable(KEY_LEGAL_DOCUMENTS, legalDocuments)
        }

        val message = getString(R.string.nextbike_terms_and_conditions_dialog_message)
        DialogHandler.showLegalDialog(
            message,
            "",
            this,
            TAG_LEGAL_DIALOG,
            dialogData
        )
    }

    override fun handleError(errorMessage: String) {
        DialogHandler.showSmallDialog(
            null,
            errorMessage,
            this,
            TAG_ERROR_DIALOG
        )

        // Emitting NoAction replaces any earlier result, so a replayed value cannot start a
        // booking after an error.
        onPrerequisiteCheckSubject.onNext(OnPrerequisiteCheck.NoAction)
    }

    // Dialog results are routed by tag; a null or unknown tag falls through and does nothing.
    override fun onPrimaryClick(tag: String?, data: Bundle?) {
        when (tag) {
            TAG_COMPLETE_USER_DIALOG -> {
                startActivity(
                    UserProfileActivity.createIntent(
                        requireActivity(),
                        userRequirements
                    )
                )
            }
            TAG_LEGAL_DIALOG -> {
                // For a logged-out user only the account flow starts and nothing is emitted.
                if (!accountManager.isLoggedIn()) {
                    accountManager.addNewAccount(null)
                } else {
                    when {
                        !presenter.userRequirementsMet(userRequirements) -> {
                            Prerequisites.showFulfillUserDialog(
                                this,
                                TAG_COMPLETE_USER_DIALOG
                            )
                        }
                        // A null value counts the same as having no profile option: null != true
                        // is true, so the add-payment dialog is shown.
                        presenter.paymentProfiles.value?.any { it is PaymentOption.PaymentProfileOption } != true -> {
                            Prerequisites.showCreatePaymentDialog(
                                this,
                                TAG_ADD_PAYMENT_DIALOG
                            )
                        }
                        else -> {
                            // Reads the payment options through a LiveData observation tied to
                            // this fragment's lifecycle.
                            presenter.paymentProfiles
                                .filterNotNull()
                                .first()
                                .observe(this, Observer { paymentOptions ->
                                    val profileOptions = paymentOptions.filterIsInstance<PaymentOption.PaymentProfileOption>()
                                    // With exactly one profile it is used directly; with two or
                                    // more, e.g. 3, the selector sheet opens and the choice comes
                                    // back through onPaymentOptionSelected.
                                    if (profileOptions.size == 1) {
                                        val paymentProfileOption = profileOptions.first()
                                        // A null profile or vehicle ID throws instead of emitting
                                        // an incomplete result.
                                        val paymentProfileId = paymentProfileOption.id
                                            ?: throw IllegalArgumentException("Required value was null.")
                                        val vehicleId = detailVehicleModel.id
                                            ?: throw IllegalArgumentException("Required value was null.")

                                        onPrerequisiteCheckSubject.onNext(
                                                OnPrerequisiteCheck.PrerequisiteCheckResult(vehicleId, paymentProfileId)
                                        )
                                    } else {
                                        PaymentOptionSelectorBottomSheetDialogFragment.newInstance(profileOptions)
                                            .show(
                                                childFragmentManager,
                                                TAG_PAYMENT_OPTION_SELECTOR
                                            )
                                    }
                                })
                        }
                    }
                }
            }
            // Leads to the payment profile list so the user can add a profile.
            TAG_ADD_PAYMENT_DIALOG -> {
                val activity = requireActivity()
                startActivity(PaymentProfileListActivity.createIntent(activity))
            }
            TAG_FALLBACK_DIALOG -> {
                // A detached fragment ignores the click.
                val context = context ?: return
                // The URL is the one showDeepLinkFallback stored under "fallback_url"; a bundle
                // without it throws.
                val fallbackUrl = data?.getString("fallback_url")
                    ?: throw IllegalArgumentException("Required value was null.")
                DialogHandler.toDeepLink(
                    context,
                    fallbackUrl,
                    getString(R.string.nextbike_access_restricted_dialog_deeplink_fallback)
                ).let { requireActivity().startActivity(it) }
            }
        }
    }

    // Secondary, ternary and cancel actions change no state, so cancelling the legal dialog, for
    // example, emits nothing on onPrerequisiteCheck.
    override fun onSecondaryClick(tag: String?) {
        // no op
    }

    override fun onTernaryClick(tag: String?) {
        // no op
    }

    override fun onDialogCancel(tag: String?) {
        // no op
    }

    // Callback from the selector sheet opened in onPrimaryClick; a Google Pay option throws
    // because only payment profiles are accepted.
    override fun onPaymentOptionSelected(paymentOption: PaymentOption) {
        when (paymentOption) {
            is PaymentOption.PaymentProfileOption -> {
                // A profile without an ID returns silently and emits nothing.
                val paymentProfileId = paymentOption.id ?: return
                val vehicleId = detailVehicleModel.id
                    ?: throw IllegalArgumentException("Required value was null.")

                onPrerequisiteCheckSubject.onNext(
                    OnPrerequisiteCheck.PrerequisiteCheckResult(vehicleId, paymentProfileId)
                )
            }
            is PaymentOption.GooglePayOption -> throw IllegalArgumentException("Google Pay not supported for NextBike yet")
        }
    }

    // Cancelling the selector emits nothing, so no booking follows.
    override fun onPaymentProfileSelectionCanceled() {
        // no op
    }

    // hide() exposes the subject only as an Observable, so callers cannot push values into it.
    override fun onPrerequisiteCheck(): Observable<OnPrerequisiteCheck> =
        onPrerequisiteCheckSubject.hide()

    // Entry point for outside state; each call re-renders the screen through the subscription set
    // up in onCreateView.
    fun pushCurrentState(pointsDetailResponse: PointsDetailResponse) {
        detailResponseSubject.onNext(pointsDetailResponse)
    }

    // Walk updates are ignored here.
    override fun updateWalk(walk: Walk?) {
        // no op
    }

    override fun showDeepLinkFallback(throwable: Throwable) {
        // The throwable must be a CynenixApiException with a non-null apiError. Otherwise this cast
        // throws ClassCastException, or requireNotNull throws IllegalArgumentException.
        val apiError = (throwable as CynenixApiException).apiError
        // The URL is stored under "fallback_url" so onPrimaryClick can open it when the dialog is
        // confirmed.
        val dialogData = Bundle()
        dialogData.putString(
            "fallback_url",
            requireNotNull(apiError).fallback.androidUrl
        )

        // The dialog shows the API error's own message.
        DialogHandler.showDeepLinkFallbackDialog(
            "nextbike",
            apiError.message,
            this,
            TAG_FALLBACK_DIALOG,
            dialogData
        )
    }

    // Each click reads detailVehicleModel at click time, so it emits the most recent vehicle; a
    // click before any SuccessVehicle throws inside the stream.
    override fun rentButtonClick(): Observable<DetailVehicleModel> =
        mspPanel.primaryPrimaryButton.clicks().map { detailVehicleModel }

    override fun rentalStarted(response: BookingResponse) {
        // Resets the replayed outcome before leaving, so a later subscriber does not receive the
        // old PrerequisiteCheckResult.
        onPrerequisiteCheckSubject.onNext(OnPrerequisiteCheck.NoAction)
        // With no attached activity the rider screen is not opened.
        activity?.let { nonNullActivity -> startActivity(NextbikeRiderActivity.intent(nonNullActivity, response)) }
    }

    override fun requestInProgress() {
        // Stays null if the fragment is detached, and then requestFinished has nothing to dismiss.
        loadingDialog = activity?.let { safeActivity -> LoadingDialog.show(safeActivity) }
    }

    override fun requestFinished() {
        loadingDialog?.dismiss()
    }
}
