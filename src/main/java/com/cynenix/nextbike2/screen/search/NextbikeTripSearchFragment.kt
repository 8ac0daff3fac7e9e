/*
 * Shows the vehicle found by a trip search in a bottom-sheet panel and runs the rental
 * prerequisites for it. Trip states from the injected provider switch the layout between loading,
 * empty and filled. A Success state stores the vehicle model, which the rent-button stream and the
 * payment steps later read. Dialog primary clicks are routed by tag through legal terms, login,
 * user data and payment profile checks. A passing check ends in a PrerequisiteCheckResult (vehicle
 * id, payment profile id) pushed into a BehaviorSubject that the view exposes through
 * onPrerequisiteCheck.
 */
package com.cynenix.nextbike2.screen.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.jakewharton.rxbinding3.view.clicks
import com.cynenix.account.AccountManager
import com.cynenix.msp.points.model.DetailVehicleModel
import com.cynenix.msp.screens.paymentoptionselector.PaymentOptionSelectorBottomSheetDialogFragment
import com.cynenix.msp.screens.prerequisites.Prerequisites
import com.cynenix.mvp.DaggerMVPFragment
import com.cynenix.nextbike2.R
import com.cynenix.nextbike2.io.NextbikeTripResponseProvider
import com.cynenix.nextbike2.io.model.response.BookingResponse
import com.cynenix.nextbike2.screen.details.NextbikeDetailPresenter
import com.cynenix.nextbike2.screen.details.NextbikeDetailView
import com.cynenix.nextbike2.screen.details.OnPrerequisiteCheck
import com.cynenix.nextbike2.screen.details.userRequirements
import com.cynenix.nextbike2.screen.rider.NextbikeRiderActivity
import com.cynenix.nextbike2.ui.RealVehicleRenderer
import com.cynenix.nextbike2.ui.VehicleRenderer
import com.cynenix.pay.PaymentOption
import com.cynenix.pay.screens.list.PaymentProfileListActivity
import com.cynenix.response.MspLegalDocuments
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
import com.cynenix.utils.getDrawableCompat
import com.cynenix.utils.observe
import com.squareup.picasso.Picasso
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

class NextbikeTripSearchFragment :
    DaggerMVPFragment<NextbikeDetailView, NextbikeDetailPresenter>(),
    NextbikeDetailView,
    PaymentOptionSelectorBottomSheetDialogFragment.Communicator,
    ThemeDialogClickListener {

    /**
     * Dialog tags: the same string is passed when a dialog is shown and compared in
     * onPrimaryClick, so a click can be matched to the dialog it came from.
     */
    companion object {
        private const val DIALOG_LEGAL = "legal_dialog"
        private const val DIALOG_USER = "complete_user_dialog"
        private const val DIALOG_ERROR = "error_dialog"
        private const val DIALOG_PROFILE = "add_payment_dialog"
    }

    @Inject lateinit var renderer: VehicleRenderer
    @Inject lateinit var nextbikeTripResponseProvider: NextbikeTripResponseProvider
    @Inject lateinit var accountManager: AccountManager

    /**
     * Set only when a TripState.Success arrives, and null before that. Rent clicks and the
     * payment-profile paths throw while it is still null.
     */
    private var detailVehicleModel: DetailVehicleModel? = null
    private lateinit var mspPanel: ThemeFullMspPanelSharing
    private lateinit var primaryButton: ThemeButton
    private lateinit var navigateView: ThemeMultiLineListItem
    private lateinit var informationView: MspTemplateInformationView
    private lateinit var loadingPrimary: ViewGroup
    private lateinit var loadingSecondary: ViewGroup
    private lateinit var emptyState: ThemeBottomSheetEmptyStateView
    private lateinit var mspOptionsHeader: ThemeSectionHeader
    private val compositeDisposable = CompositeDisposable()
    /**
     * Carries either NoAction, emitted to reset after an error or a started rental, or a
     * PrerequisiteCheckResult. Being a BehaviorSubject, it replays the latest value to any new
     * subscriber.
     */
    private val onPrerequisiteCheckSubject: BehaviorSubject<OnPrerequisiteCheck> = BehaviorSubject.create()
    private var loadingDialog: LoadingDialog? = null

    /**
     * Hides the panel, both loading placeholders and every content view, then shows the empty
     * state with the given text. The empty-state title is set once in onCreateView and is not
     * changed here.
     */
    private fun showEmptyStateWithDescription(@StringRes id: Int) {
        mspPanel.isVisible = false
        loadingPrimary.isVisible = false
        loadingSecondary.isVisible = false
        emptyState.isVisible = true
        navigateView.isVisible = false
        informationView.isVisible = false
        mspOptionsHeader.isVisible = false
        emptyState.description = getString(id)
    }

    /**
     * NoAction is emitted before the error dialog is shown, so observers of onPrerequisiteCheck
     * get a reset whenever a request fails.
     */
    override fun handleError(error: String) {
        onPrerequisiteCheckSubject.onNext(OnPrerequisiteCheck.NoAction)
        DialogHandler.showSmallDialog(
            null,
            error,
            this,
            DIALOG_ERROR
        )
    }

    /**
     * The same seven views as showEmptyStateWithDescription, but only the two loading placeholders
     * stay visible.
     */
    fun loadingStateUiVisible() {
        mspPanel.isVisible = false
        loadingPrimary.isVisible = true
        loadingSecondary.isVisible = true
        emptyState.isVisible = false
        navigateView.isVisible = false
        informationView.isVisible = false
        mspOptionsHeader.isVisible = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mspTemplateBikeDetailFragment = inflater.inflate(
            R.layout.msp_template_trip_search_fragment,
            container,
            false
        )
        mspPanel = mspTemplateBikeDetailFragment.findViewById(R.id.mspTemplateSearchFragmentFullMspPanelSharing)
        primaryButton = mspPanel.primaryPrimaryButton
        loadingPrimary = mspTemplateBikeDetailFragment.findViewById(R.id.mspTemplateSearchFragmentLoadingStatePrimary)
        loadingSecondary = mspTemplateBikeDetailFragment.findViewById(R.id.mspTemplateSearchFragmentLoadingStateSecondary)
        emptyState = mspTemplateBikeDetailFragment.findViewById(R.id.mspTemplateSearchFragmentEmptyState)
        emptyState.title = getString(R.string.nextbike_trip_search_results_no_ride_found_title)
        mspOptionsHeader = mspTemplateBikeDetailFragment.findViewById(R.id.mspTemplateSearchFragmentOptionsHeader)
        mspOptionsHeader.text = getString(R.string.nextbike_rental_options_title)
        navigateView = mspTemplateBikeDetailFragment.findViewById(R.id.mspTemplateSearchFragmentNavigateToVehicle)
        informationView = mspTemplateBikeDetailFragment.findViewById(R.id.mspTemplateSearchFragmentInformationView)
        informationView.setTitle(getString(R.string.nextbike_station_detail_info_panel_title))
        informationView.setInfo(getString(R.string.nextbike_vehicle_detail_info_panel_text))
        // The view starts in the loading layout and stays there until the provider emits a trip
        // state.
        loadingStateUiVisible()
        mspPanel.primaryTitle = "nextbike"
        mspPanel.primaryButtonVisible = true
        mspPanel.primaryButtonLabel = getString(R.string.nextbike_bottom_sheet_vehicle_start_rental)
        mspPanel.primaryLabel = getString(R.string.nextbike_selected_bike)
        mspPanel.primaryIcon = mspPanel.context.getDrawableCompat(R.drawable.nextbike_ic_bike_sharing)
        // Bound to viewLifecycleOwner, so no updates reach views that have been destroyed. Each
        // branch sets the visibility of every view, so the layout never keeps leftovers from an
        // earlier state.
        nextbikeTripResponseProvider.getTripState().observe(viewLifecycleOwner) { tripState ->
            when (tripState) {
                is TripState.Future -> {
                    showEmptyStateWithDescription(R.string.nextbike_trip_search_ride_in_the_future)
                }
                is TripState.Success -> {
                    val body = tripState.tripBody
                    mspPanel.isVisible = true
                    loadingPrimary.isVisible = false
                    loadingSecondary.isVisible = false
                    emptyState.isVisible = false
                    navigateView.isVisible = true
                    informationView.isVisible = true
                    mspOptionsHeader.isVisible = true
                    // Stored before rendering because renderNavigateToView below reads it back
                    // through requireNotNull, and the rent-button and payment steps read it too.
                    detailVehicleModel = body.vehicle
                    mspPanel.primaryTextPrimary = body.vehicle.label
                    (renderer as RealVehicleRenderer).run { mspPanel.primaryTextSecondary = renderInformation(body.vehicle) }
                    // The image is loaded only while the fragment still has a context and the
                    // vehicle has an image URL. centerInside with resize fits the image into the
                    // panel's image dimension resources while keeping its aspect ratio.
                    context?.resources?.let { res ->
                        body.vehicle.imageUrl?.let { url ->
                            Picasso
                                .with(context)
                                .load(url)
                                .centerInside()
                                .resize(
                                    res.getDimensionPixelSize(R.dimen.msp_template_msp_panel_secondary_view_image_width),
                                    res.getDimensionPixelSize(R.dimen.msp_template_msp_panel_secondary_view_image_height)
                                )
                                .into(mspPanel.secondaryImageView)
                        }
                    }
                    mspPanel.secondaryTextPrimary = (renderer as RealVehicleRenderer).renderPrice(body.vehicle)
                    (renderer as RealVehicleRenderer).renderNavigateToView(navigateView, requireNotNull(detailVehicleModel))
                }
                is TripState.Error -> {
                    showEmptyStateWithDescription(R.string.nextbike_trip_search_results_no_vehicle_found_text)
                }
                is TripState.Loading -> {
                    loadingStateUiVisible()
                }
            }
        }

        // The layout's help view is always hidden on this screen.
        val helpView = mspTemplateBikeDetailFragment.findViewById<View>(R.id.mspTemplateSearchFragmentHelpView)
        helpView.isVisible = false

        return mspTemplateBikeDetailFragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes any held subscriptions but keeps the container usable, so it still
        // works after the view is created again.
        compositeDisposable.clear()
    }

    /**
     * These clicks, like the empty callbacks further down, need no action; only primary dialog
     * clicks do anything here.
     */
    override fun onSecondaryClick(tag: String?) {}
    override fun onTernaryClick(tag: String?) {}

    /**
     * Each click on the panel's primary button emits the current vehicle. If no vehicle has loaded
     * yet, the exception thrown inside map reaches subscribers as onError, which ends the stream.
     */
    override fun rentButtonClick(): Observable<DetailVehicleModel> = mspPanel.primaryPrimaryButton.clicks().map {
        val emitValue = detailVehicleModel ?: throw IllegalArgumentException("Required value was null.")
        return@map emitValue
    }

    override fun rentalStarted(bookingResponse: BookingResponse) {
        // The check stream is reset before the rider screen opens. If the fragment is detached,
        // activity is null and nothing is started.
        onPrerequisiteCheckSubject.onNext(OnPrerequisiteCheck.NoAction)
        activity?.let {
            startActivity(NextbikeRiderActivity.intent(it, bookingResponse))
        }
    }

    /**
     * The elvis operator to Unit keeps the return type Unit when no loading dialog was ever shown.
     */
    override fun requestFinished() = loadingDialog?.dismiss() ?: Unit

    override fun requestInProgress() {
        // Replaces the stored dialog reference with a newly shown one. It becomes null if the
        // fragment has no activity.
        loadingDialog = activity?.let {
            LoadingDialog.show(it)
        }
    }

    override fun showDeepLinkFallback(throwable: Throwable) {}

    override fun showLegalDialog(legalDocuments: MspLegalDocuments) {
        // Shown with an empty title. The legal documents travel in the dialog's extra bundle under
        // the key "legal_documents".
        DialogHandler.showLegalDialog(
            getString(R.string.nextbike_terms_and_conditions_dialog_message),
            "",
            this,
            DIALOG_LEGAL,
            Bundle().apply {
                putSerializable("legal_documents", legalDocuments)
            }
        )
    }

    /**
     * Called by the payment selector bottom sheet that onPrimaryClick opens when there is more
     * than one payment profile.
     */
    override fun onPaymentOptionSelected(paymentOption: PaymentOption) {
        when (paymentOption) {
            is PaymentOption.PaymentProfileOption -> {
                // A profile option without an id is ignored. Otherwise the loaded vehicle's id and
                // this profile id are emitted, and a missing vehicle throws
                // IllegalArgumentException.
                paymentOption.id?.run {
                    val model = detailVehicleModel?.id
                    requireNotNull(model)
                    onPrerequisiteCheckSubject.onNext(
                        OnPrerequisiteCheck.PrerequisiteCheckResult(
                            model,
                            this
                        )
                    )
                }
            }
            is PaymentOption.GooglePayOption -> {
                // Google Pay options are rejected with an exception instead of being ignored.
                throw IllegalArgumentException("Google Pay not supported for NextBike yet")
            }
        }
    }

    override fun onPaymentProfileSelectionCanceled() {
    }

    override fun onDialogCancel(tag: String?) {
    }

    /**
     * hide() exposes the subject only as an Observable, so callers can subscribe but cannot push
     * values into it.
     */
    override fun onPrerequisiteCheck(): Observable<OnPrerequisiteCheck> = onPrerequisiteCheckSubject.hide()

    /**
     * After the legal dialog is accepted, the checks run in order: login, user requirements, then
     * existence of a payment profile. Only when all pass is a profile chosen.
     */
    override fun onPrimaryClick(tag: String?, extra: Bundle?) {
        when (tag) {
            DIALOG_LEGAL -> {
                // When not logged in, only account creation is started, and no result is emitted
                // in this call.
                if (!accountManager.isLoggedIn()) {
                    accountManager.addNewAccount(null)
                } else {
                    presenter.let {
                        if (!it.userRequirementsMet(userRequirements)) {
                            Prerequisites.showFulfillUserDialog(this, DIALOG_USER)
                        } else if (it.paymentProfiles.value?.filterIsInstance<PaymentOption.PaymentProfileOption>()
                            .isNullOrEmpty()
                        ) {
                            // This check reads the LiveData's current value. A null value, or one
                            // with no PaymentProfileOption, opens the dialog that leads to
                            // creating a payment profile.
                            Prerequisites.showCreatePaymentDialog(this, DIALOG_PROFILE)
                        } else {
                            // A single payment profile is used directly, otherwise the user picks one
                            it.paymentProfiles.filterNotNull().first().observe(this, Observer {
                                // Google Pay entries are dropped here, so the selector below only
                                // offers payment profiles.
                                val paymentOptions = it.filterIsInstance<PaymentOption.PaymentProfileOption>()
                                // With exactly one profile, for example profile id 7 and vehicle
                                // id 42, the result (42, 7) is emitted straight away. With two or
                                // more, the bottom sheet opens and its choice comes back through
                                // onPaymentOptionSelected.
                                if (paymentOptions.size == 1) {
                                    // Unlike the selector path, a single profile without an id
                                    // throws here instead of being skipped.
                                    val id = requireNotNull(paymentOptions[0].id)
                                    val model = detailVehicleModel?.id
                                    requireNotNull(model)
                                    onPrerequisiteCheckSubject.onNext(
                                        OnPrerequisiteCheck.PrerequisiteCheckResult(
                                            model,
                                            id
                                        )
                                    )
                                } else {
                                    PaymentOptionSelectorBottomSheetDialogFragment.newInstance(paymentOptions).show(
                                        childFragmentManager,
                                        PaymentOptionSelectorBottomSheetDialogFragment::class.java.simpleName
                                    )
                                }
                            })
                        }
                    }
                }
            }
            DIALOG_USER -> {
                // requireActivity throws if the fragment is no longer attached when the dialog
                // click arrives. The user profile screen receives the same requirement set that
                // the check used.
                val activity = requireActivity()
                activity.startActivity(UserProfileActivity.createIntent(activity, userRequirements))
            }
            DIALOG_PROFILE -> {
                // Opens the payment profile list, where the user can add the missing profile.
                val activity = requireActivity()
                activity.startActivity(PaymentProfileListActivity.createIntent(activity))
            }
        }
    }
}
