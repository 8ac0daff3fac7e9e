/*
 * Drives the ticket options screen: it renders configurable vending-machine components, gates the
 * buy button behind login, profile, payment and PIN checks, then books through the presenter and
 * downloads the resulting ticket. onAttach resolves the host communicator, and onCreateView
 * inflates the views and hands the activity-scoped TicketProcessingViewModel to the presenter.
 * onStart reads the arguments and binds the LiveData observers once per view. A buy click runs
 * startPreReqCheck, which ends in PinActivity and, through onActivityResult, presenter.book.
 * Dialog answers come back through onPrimaryClick and onSecondaryClick keyed by the tag each
 * dialog was shown with, and the promotional answer travels through dialogResultSubject.
 */
package com.cynenix.publictransport.screens.ticketoptions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.parseAsHtml
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.cynenix.account.AccountManager
import com.cynenix.eventtracking.EventTracking
import com.cynenix.msp.questions.PromotionalOptIn
import com.cynenix.msp.screens.paymentoptionselector.PaymentOptionSelectorBottomSheetDialogFragment
import com.cynenix.msp.screens.prerequisites.PinActivity
import com.cynenix.msp.screens.prerequisites.Prerequisites
import com.cynenix.mvp.DaggerMVPFragment
import com.cynenix.pay.PayRequirement
import com.cynenix.pay.PaymentOption
import com.cynenix.pay.screens.list.PaymentProfileListActivity
import com.cynenix.pay.screens.pin.CreatePinDialogFragment
import com.cynenix.pay.screens.pin.EnterPinListener
import com.cynenix.publictransport.R
import com.cynenix.publictransport.models.ticket.Ticket
import com.cynenix.publictransport.screens.ticket.detail.TicketDetailActivity
import com.cynenix.publictransport.screens.ticket.renderer.DefaultExternalTicketRendererApi
import com.cynenix.publictransport.screens.ticket.renderer.TicketRendererStatus
import com.cynenix.publictransport.screens.ticketoptions.TicketProcessingViewModel.BookingRequestToRetry
import com.cynenix.publictransport.screens.ticketoptions.TicketProcessingViewModel.DialogState
import com.cynenix.publictransport.vendingmachine.ComponentAdapter
import com.cynenix.publictransport.vendingmachine.components.component.NearestStationSelectComponent
import com.cynenix.publictransport.vendingmachine.components.component.SectionSelectComponent
import com.cynenix.publictransport.vendingmachine.components.component.SelectComponent
import com.cynenix.publictransport.vendingmachine.components.component.StationSelectComponent
import com.cynenix.publictransport.vendingmachine.components.component.TextAreaComponent
import com.cynenix.publictransport.vendingmachine.components.component.TextComponent
import com.cynenix.publictransport.vendingmachine.components.component.ToggleComponent
import com.cynenix.publictransport.vendingmachine.components.state.NearestStationSelectComponentState
import com.cynenix.publictransport.vendingmachine.components.state.SectionSelectComponentState
import com.cynenix.publictransport.vendingmachine.components.state.SelectComponentState
import com.cynenix.publictransport.vendingmachine.components.state.StationSelectComponentState
import com.cynenix.publictransport.vendingmachine.components.state.TextAreaComponentState
import com.cynenix.publictransport.vendingmachine.components.state.TextComponentState
import com.cynenix.publictransport.vendingmachine.components.state.ToggleComponentState
import com.cynenix.publictransport.vendingmachine.model.ComponentState
import com.cynenix.publictransport.vendingmachine.model.SectionSelectElement
import com.cynenix.publictransport.vendingmachine.model.SelectElement
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.ThemeDialogFragment
import com.cynenix.theme.widget.ThemeButtonLoader
import com.cynenix.user.UserProfileActivity
import com.cynenix.user.UserRequirement
import com.cynenix.utils.distinctUntilChanged
import com.cynenix.utils.filterNotNull
import com.cynenix.utils.getDrawableCompat
import com.cynenix.utils.requireAppCompatActivity

import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

import java.net.UnknownHostException
import java.util.EnumSet

import javax.inject.Inject

import kotlinx.android.synthetic.main.publictransport_fragment_ticketoptions.*

import timber.log.Timber

/**
 * Serves as the presenter's view, the listener for theme dialogs and PIN entry, and the receiver
 * of the payment option picked in the bottom sheet.
 */
class TicketOptionFragmentOld : DaggerMVPFragment<TicketOptionViewOld, TicketOptionPresenterOld>(),
    TicketOptionViewOld, ThemeDialogClickListener, EnterPinListener,
    PaymentOptionSelectorBottomSheetDialogFragment.Communicator {

    companion object

    /**
     * Creates the TicketProcessingViewModel in ticketProcessingViewModel.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Used by downloadTicket to fetch and display a booked ticket and to report its progress.
     */
    @Inject
    lateinit var externalTicketRendererApi: DefaultExternalTicketRendererApi

    /**
     * Checked before booking in startPreReqCheck and before binding the payment profile views.
     */
    @Inject
    lateinit var accountManager: AccountManager

    /**
     * Created in onCreateView with indefinite length, so it stays visible until showConnectivity
     * dismisses it.
     */
    private lateinit var connectivityWarningSnackbar: Snackbar
    /**
     * Set from the arguments in onStart and passed to PinActivity. Reading it before onStart has
     * run throws, because it is lateinit.
     */
    private lateinit var providerId: String
    /**
     * Set in onStart and passed to the processing dialog when it is shown.
     */
    private lateinit var agencyId: String
    /**
     * Assigned only in onElementsAvailable, so updateComponentAdapter must not run before it.
     */
    private lateinit var componentAdapter: ComponentAdapter
    private lateinit var list: RecyclerView
    private lateinit var terms: TextView
    private lateinit var buttonBuy: ThemeButtonLoader
    private lateinit var progressBar: View
    private lateinit var rootView: View

    /**
     * Resolved in onAttach; it receives the title and toolbar logo updates.
     */
    private lateinit var communicatorOld: TicketOptionFragmentCommunicatorOld

    /**
     * Replaced by each showDialog call, so every promotional dialog gets a fresh subject that has
     * not completed yet; the click handlers emit into the current one.
     */
    private var dialogResultSubject = PublishSubject.create<Boolean>()

    /**
     * Makes onStart register the view-lifecycle observers only once per view; onDestroyView clears
     * it.
     */
    private var viewObserversBound = false

    /**
     * Keeps the payment profile observers and click listener from being registered twice for the
     * same view; onDestroyView clears it.
     */
    private var paymentProfileViewsBound = false

    /**
     * Scoped to the activity, so every caller that asks the same activity gets this instance. The
     * lazy is unsynchronized, and its first read is in onCreateView.
     */
    val ticketProcessingViewModel: TicketProcessingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory).get(TicketProcessingViewModel::class.java)
    }

    /**
     * Filled with postValue from the renderer callback, which lets it be called off the main
     * thread; the observer set in onStart opens the ticket screen.
     */
    private val showTicketLiveData: MutableLiveData<Ticket> by lazy { MutableLiveData<Ticket>() }

    /**
     * Binds the button's progress state to the view lifecycle and wires the buy click.
     * viewLifecycleOwner throws when there is no view, so call this only while the view exists.
     */
    override fun initBookButton(
        userRequirements: EnumSet<UserRequirement>,
        payRequirements: EnumSet<PayRequirement>
    ) {
        viewLifecycleOwner.let { vlo ->
            buttonBuy.bindProgressButton(vlo)
            buttonBuy.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val vmTitle = presenter.vendingMachineIndication.value?.first
                    val vmText = presenter.vendingMachineIndication.value?.second
                    // A title of "X" with blank text counts as no indication, so the click goes
                    // straight to the checks. The dialog appears only when both parts have
                    // content.
                    if (vmTitle.isNullOrBlank() || vmText.isNullOrBlank()) {
                        startPreReqCheck()
                    } else {
                        // The dialog tag matches the tag handled in onPrimaryClick, where
                        // confirming resumes startPreReqCheck.
                        ThemeDialogFragment
                            .createInstance(
                                titleText = vmTitle,
                                messageText = vmText,
                                primaryButtonText = getString(R.string.publictransport_vendingmachine_indicaton_alert_button_title),
                                secondaryButtonText = getString(R.string.publictransport_checkout_cancel_button),
                                tag = "vm_indication_dialog_tag"
                            ).show(
                                childFragmentManager,
                                "vm_indication_dialog_tag"
                            )

                        EventTracking.createEvent("Ticket booking indication shown").track()
                    }
                }
            })
        }
    }

    /**
     * Checks login, user requirements, payment profiles and PIN in that order and shows the dialog
     * for the first one not met. Each branch returns after its dialog, so the user must tap buy
     * again once it is fixed. Booking starts only when every check passes.
     */
    private fun startPreReqCheck() {
        // we will need complete account to place order
        if (!accountManager.isLoggedIn()) {
            accountManager.addNewAccount(null)
        } else {
            // if user requirements are not met - send him to user profile
            val userSdk = presenter.userSdk.get()
            val userRequirements = presenter.ptConfig.get().userRequirements
            val account = presenter.accountManager.get()

            if (!userSdk.requirementsMet(userRequirements, account)) {
                Prerequisites.showFulfillUserDialog(this, "user_dialog")
            }
            // if user don't have payment profiles - send him to payment library
            else if (presenter.paymentProfiles.value.isNullOrEmpty()) {
                Prerequisites.showCreatePaymentDialog(
                    this,
                    "payment_dialog"
                )
            }
            // if user doesn't have pin - send into infodialog to create pin
            else if (presenter.checkoutHelper.hasPin.value != true) {
                Prerequisites.showPinCreationInfoDialog(
                    this,
                    "create_pin_info_dialog"
                )
            }
            // else perform booking
            else {
                // Request code 4270 is the one onActivityResult matches to read the entered PIN
                // and book.
                startActivityForResult(
                    PinActivity.createIntent(
                        requireActivity(),
                        providerId
                    ),
                    4270
                )
            }
        }
    }


    override fun updateTitle(title: String) {
        communicatorOld.updateTitle(title)
    }

    override fun enableBookButton(isEnabled: Boolean) {
        buttonBuy.setEnabled(isEnabled)
    }

    /**
     * Only an explicit false shows the disabled label; true and null both show the price. For
     * example, ("2,50 €", null) produces the book text filled with "2,50 €".
     */
    override fun setBuyButtonPriceText(descriptionText: String, isBookButtonEnabled: Boolean?) {
        if (isBookButtonEnabled == false) {
            buttonBuy.setText(getString(R.string.publictransport_checkout_book_disabled_button))
        } else {
            buttonBuy.setText(getString(R.string.publictransport_checkout_book_button, descriptionText))
        }
    }

    /**
     * The progress bar and the button's loading state always change together.
     */
    override fun showProgress(show: Boolean) {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
        buttonBuy.loading = show
    }

    override fun showConnectivity(connected: Boolean) {
        // Only an actually shown snackbar is dismissed on reconnect; otherwise nothing happens.
        if (!connected) {
            connectivityWarningSnackbar.show()
        } else if (connectivityWarningSnackbar.isShown) {
            connectivityWarningSnackbar.dismiss()
        }
    }

    /**
     * Returns a Single driven by the dialog's buttons. any emits true as soon as true arrives, and
     * it emits false when the subject completes without a true. Primary sends true and completes,
     * which gives accepted = true. Secondary sends false and completes, which gives accepted =
     * false.
     */
    override fun showDialog(promotionalOptIn: PromotionalOptIn): Single<PromotionalOptInAccepted> {
        dialogResultSubject = PublishSubject.create()
        ThemeDialogFragment.createInstance(
            titleText = promotionalOptIn.title,
            messageText = promotionalOptIn.message,
            primaryButtonText = getString(R.string.publictransport_ticket_book_promotional_optin_button_positive),
            secondaryButtonText = getString(R.string.publictransport_ticket_book_promotional_optin_button_negative),
            tag = "promotional_opt_in_dialog_tag"
        ).show(childFragmentManager, "promotional_opt_in_dialog_tag")

        return dialogResultSubject.any { isAccept -> isAccept }.map { accepted ->
            PromotionalOptInAccepted(accepted)
        }
    }

    /**
     * Makes the whole activity window ignore touches until unblockVMView clears the flag. A
     * successful download clears it in downloadTicket.
     */
    override fun blockVMView() {
        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    override fun unblockVMView() {
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun downloadTicket(ticket: Ticket) {
        // Forwards renderer progress to the processing dialog and the ticket screen
        val externalTicketRendererListener: (TicketRendererStatus, Ticket) -> Unit = { ticketRendererStatus, tick ->
            when (ticketRendererStatus) {
                // Loading and Failed only update the processing dialog state in the view model;
                // the window stays blocked.
                TicketRendererStatus.Loading -> ticketProcessingViewModel.showTicketDownloadInProgress(tick)
                is TicketRendererStatus.Failed -> ticketProcessingViewModel.showTicketDownloadFailed(
                    tick,
                    ticketRendererStatus.error
                )
                is TicketRendererStatus.Success -> {
                    // On success the dialog is hidden and the pending retry is cleared, so a later
                    // retry observer cannot download again. The window is unblocked and the ticket
                    // is posted to showTicketLiveData, which opens the detail screen.
                    ticketProcessingViewModel.showProcessingDialogLiveData.postValue(DialogState.Hide)
                    ticketProcessingViewModel.ticketDownloadToRetry = null
                    unblockVMView()
                    showTicketLiveData.postValue(tick)
                }
            }
        }
        externalTicketRendererApi.downloadAndDisplayTicket(requireContext(), ticket, externalTicketRendererListener)
    }

    /**
     * An unknown host is shown as a short network snackbar on rootView. Every other error gets a
     * dialog whose message falls back to a generic text when the throwable has none.
     */
    override fun showError(error: Throwable) {
        Timber.e(error)

        when (error) {
            is UnknownHostException -> Snackbar.make(
                rootView,
                R.string.publictransport_ticket_book_network_unavailable_warning,
                Snackbar.LENGTH_SHORT
            ).show()
            else -> ThemeDialogFragment.createInstance(
                titleText = getString(R.string.publictransport_book_error_title),
                messageText = error.message
                    ?: getString(R.string.publictransport_ticket_book_error_unknown),
                primaryButtonText = getString(R.string.publictransport_book_error_button)
            ).show(childFragmentManager, "ERROR_DIALOG_TAG")
        }
    }

    override fun showTermsAndConditions(termsAndConditionsText: String) {
        // Links in the parsed HTML become URLSpans. Each one gets an extra UnderlineSpan over the
        // same range whose draw-state update turns underlining off, so the links render without
        // underline.
        val html = termsAndConditionsText.parseAsHtml()
        val spannable = SpannableString(html)

        spannable
            .getSpans(0, spannable.length, URLSpan::class.java)
            .forEach { urlSpan ->
                spannable.setSpan(
                    object : UnderlineSpan() {
                        override fun updateDrawState(textPaint: TextPaint) {
                            textPaint.isUnderlineText = false
                        }
                    },
                    spannable.getSpanStart(urlSpan),
                    spannable.getSpanEnd(urlSpan),
                    0
                )
            }

        terms.text = spannable
        // Without LinkMovementMethod the URL spans would be drawn but taps on them would not open
        // anything.
        terms.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun showTicket(tickets: List<Ticket>) {
        // When the fragment is not attached, nothing happens. Otherwise it opens the detail screen
        // for the tickets and finishes the host activity.
        context?.let {
            startActivity(TicketDetailActivity.createIntent(it, tickets))
            activity?.finish()
        }
    }

    override fun setUpToolbarLogoUsingUrl(logoUrl: String) {
        communicatorOld.setUpToolbarLogoUsingUrl(logoUrl)
    }

    override fun onElementsAvailable(elements: ComponentAdapter) {
        this.componentAdapter = elements
        list.adapter = elements
    }

    /**
     * Runs all changes inside one batched update of the sorted list, so the adapter dispatches
     * them together at endBatchedUpdates.
     */
    override fun updateComponentAdapter(state: Collection<ComponentState>) {
        with(componentAdapter.sortedList) {
            beginBatchedUpdates()

            state.forEach { componentState ->
                val element = componentAdapter.elements[componentState.id] ?: return@forEach
                // The element type picks the component class, and the state and element are cast
                // to the matching types. A type of 2 needs a SelectComponentState and a
                // SelectElement, or the cast throws. A type outside 0 to 6 fails through error.
                val component = when (element.type) {
                    0 -> ToggleComponent(componentState as ToggleComponentState, element)
                    1 -> TextComponent(componentState as TextComponentState, element)
                    2 -> SelectComponent(
                        componentState as SelectComponentState,
                        element as SelectElement
                    )
                    3 -> StationSelectComponent(
                        componentState as StationSelectComponentState,
                        element
                    )
                    4 -> NearestStationSelectComponent(
                        componentState as NearestStationSelectComponentState,
                        element
                    )
                    5 -> SectionSelectComponent(
                        componentState as SectionSelectComponentState,
                        element as SectionSelectElement
                    )
                    6 -> TextAreaComponent(
                        componentState as TextAreaComponentState,
                        element
                    )
                    else -> error("No state of type ${element.type}")
                }
                // The component is rebuilt from the state on every call. Hidden components are
                // removed from the list and visible ones are added, so visibility changes take
                // effect on the next update.
                component.update(componentState)
                if (component.hidden) {
                    remove(component)

                    return@forEach
                }

                add(component)
            }

            endBatchedUpdates()
        }
    }

    /**
     * Runs on every resume, which also refreshes the options after returning from the payment
     * profile list.
     */
    override fun onResume() {
        super.onResume()

        presenter.refreshPaymentOptions(requireAppCompatActivity())
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        when (requestCode) {
            4270 -> {
                // Only a successful result that carries a pin extra triggers booking; cancels and
                // missing extras are ignored.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    data.getStringExtra("pin")?.let { pin ->
                        presenter.book(requireActivity() as AppCompatActivity, pin)
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Inflates the layout, caches the views and keeps progress visible until the presenter reports
     * otherwise.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.publictransport_fragment_ticketoptions,
            container,
            false
        ).apply {
            list = findViewById(R.id.list)
            // The list needs a layout manager before onElementsAvailable assigns the adapter.
            list.layoutManager = LinearLayoutManager(context)
            terms = findViewById(R.id.terms)
            buttonBuy = findViewById(R.id.buttonBuy)
            progressBar = findViewById(R.id.progressBar)
            connectivityWarningSnackbar = Snackbar.make(
                this,
                R.string.publictransport_ticket_book_network_unavailable_warning,
                Snackbar.LENGTH_INDEFINITE
            )

            // Kept as the anchor for the transient network snackbar in showError.
            this@TicketOptionFragmentOld.rootView = this
        }

        showProgress(true)

        // The view model is handed over before checkForExistingBooking runs, so it is already in
        // place for that call.
        presenter.ticketProcessingViewModel = ticketProcessingViewModel
        presenter.checkForExistingBooking()

        return view
    }

    /**
     * Routes confirmations by dialog tag; unknown or null tags are ignored.
     */
    override fun onPrimaryClick(tag: String?, extra: Bundle?) {
        when (tag) {
            "vm_indication_dialog_tag" -> {
                startPreReqCheck()
            }
            "user_dialog" -> {
                // Opens the profile screen for the configured user requirements.
                val userRequirements = presenter.ptConfig.get().userRequirements
                val activity = requireActivity()
                activity.startActivity(
                    UserProfileActivity.createIntent(activity, userRequirements)
                )
            }
            "payment_dialog" -> {
                val activity = requireActivity()
                activity.startActivity(
                    PaymentProfileListActivity.createIntent(
                        activity
                    )
                )
            }
            "create_pin_info_dialog" -> {
                // The PIN typed in this dialog comes back in onPinEntered.
                CreatePinDialogFragment().show(childFragmentManager, "pin_creation_dialog")
            }
            "promotional_opt_in_dialog_tag" -> {
                // Emitting true and then completing resolves the Single returned by showDialog
                // with accepted = true.
                dialogResultSubject.onNext(true)
                dialogResultSubject.onComplete()
            }
        }
    }

    override fun onTernaryClick(tag: String?) {}

    /**
     * Only the promotional dialog reacts to its secondary button; for the others it closes the
     * dialog without an action.
     */
    override fun onSecondaryClick(tag: String?) {
        when (tag) {
            "promotional_opt_in_dialog_tag" -> {
                // Completing after false makes any emit false, so the opt-in resolves as declined.
                dialogResultSubject.onNext(false)
                dialogResultSubject.onComplete()
            }
        }
    }

    /**
     * Clearing both flags makes the next onStart bind observers again to the new view's lifecycle
     * owner.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewObserversBound = false
        paymentProfileViewsBound = false
    }

    override fun onPinEntered(pin: String, extra: Bundle?) {
        // Hands the new PIN to the presenter.
        presenter.createPin(requireActivity() as AppCompatActivity, pin)
    }

    override fun onPinCanceled() {}

    override fun onDialogCancel(tag: String?) {}

    override fun onPaymentOptionSelected(paymentOption: PaymentOption) {
        // Writes the choice into the checkout helper's LiveData with setValue, so this must run on
        // the main thread.
        presenter.checkoutHelper._selectedPaymentOption.value = paymentOption
    }

    override fun onPaymentProfileSelectionCanceled() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Looks for the communicator on the context, then the activity, then the parent fragment.
        // It throws when none of them implements it, so a host without it fails at attach time.
        this.communicatorOld = when {
            this.context is TicketOptionFragmentCommunicatorOld -> this.context as TicketOptionFragmentCommunicatorOld
            activity is TicketOptionFragmentCommunicatorOld -> activity as TicketOptionFragmentCommunicatorOld
            parentFragment is TicketOptionFragmentCommunicatorOld -> parentFragment as TicketOptionFragmentCommunicatorOld
            else -> {
                throw IllegalStateException("The Activity or the ParentFragment using this fragment must implement the " +
                        TicketOptionFragmentCommunicatorOld::class.java.name + " interface")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Observers are tied to the view lifecycle, so they are bound once per view. The payment
        // profile views wait for a start with a logged-in user, e.g. the return from the login.
        if (viewObserversBound) {
            bindPaymentProfileViews()
            return
        }
        viewObserversBound = true
        // When there are no arguments, this block is skipped and providerId and agencyId stay
        // uninitialized. A later read of either one throws.
        arguments?.let { args ->
            val payload = args.getString("payload", null)
            val userRequirements =
                args.getSerializable("user-requirements") as EnumSet<UserRequirement>?
            val payRequirements =
                args.getSerializable("pay-requirements") as EnumSet<PayRequirement>?
            providerId = args.getString("provider", null) ?: error("Provider Id cannot be null!")
            agencyId = args.getString("agency_id", null) ?: error("Agency Id cannot be null!")

            // the presenter passes the data on and initializes the book button of its view
            presenter.initWithData(payload, providerId, agencyId, userRequirements, payRequirements)
        }

        // distinctUntilChanged keeps a repeated Show from stacking a second dialog.
        ticketProcessingViewModel.showProcessingDialogLiveData
            .distinctUntilChanged()
            .observe(viewLifecycleOwner, object : Observer<DialogState> {
                override fun onChanged(dialogIsVisible: DialogState?) {
                    if (dialogIsVisible == DialogState.Show) {
                        TicketProcessingDialogFragment.showDialogFragment(
                            childFragmentManager,
                            agencyId,
                            null
                        )
                    } else if (dialogIsVisible == DialogState.Hide) {
                        TicketProcessingDialogFragment.dismissDialogFragment(
                            childFragmentManager
                        )
                    }
                }
            })

        // Each retry request books again with the pin, payment option and vending-machine state
        // stored in it.
        ticketProcessingViewModel.bookingRequestToRetryLiveData
            .observe(
                viewLifecycleOwner,
                Observer<BookingRequestToRetry> { retry ->
                    presenter.book(requireAppCompatActivity(), retry.pin, retry.paymentOption, retry.vmState)
                })

        // A retried download first marks itself as in progress and then runs the same download
        // path.
        ticketProcessingViewModel.ticketDownloadToRetryLiveData
            .observe(viewLifecycleOwner, Observer<Ticket> {
                ticketProcessingViewModel.showTicketDownloadInProgress(it)
                downloadTicket(it)
            })

        // Each posted ticket opens the detail screen as a list with a single ticket.
        showTicketLiveData.observe(viewLifecycleOwner, Observer<Ticket> {
            showTicket(listOf(it))
        })

        // This also runs for a user who is not logged in, but it binds nothing until a later start
        // finds the user logged in.
        bindPaymentProfileViews()
    }

    /**
     * Binds only for a logged-in user, and only once per view.
     */
    private fun bindPaymentProfileViews() {
        if (accountManager.isLoggedIn() && !paymentProfileViewsBound) {
            paymentProfileViewsBound = true
            presenter.paymentProfile.distinctUntilChanged().observe(viewLifecycleOwner, Observer { paymentOption ->
                selectedPaymentProfile.setLeadingIconBig(paymentOption?.iconUrl)
                selectedPaymentProfile.primaryText = paymentOption?.name
                selectedPaymentProfile.secondaryText = paymentOption?.description
                // Panel text is set only when the option has a discount with remaining-amount
                // text. For example, an amount text of "10 €" is placed into the budget string;
                // otherwise the panel text is null.
                selectedPaymentProfile.panelText =
                    paymentOption?.discount?.balanceSummary?.amountLeftText?.let { amountText ->
                        context?.getString(
                            R.string.payment_selector_budget,
                            amountText
                        )
                    }
            })

            presenter.paymentProfiles.filterNotNull().distinctUntilChanged()
                .observe(viewLifecycleOwner, Observer { paymentOptions ->
                    val paymentProfiles = paymentOptions.filterIsInstance<PaymentOption.PaymentProfileOption>()

                    // Only PaymentProfileOption entries count. Two profiles make the row clickable
                    // with a caret, while one profile plus other option kinds does not.
                    val showDropDown = paymentProfiles.size > 1
                    selectedPaymentProfile.isClickable = showDropDown
                    selectedPaymentProfile.trailingIcon =
                        if (showDropDown) getDrawableCompat(R.drawable.msp_ic_caret_down) else null
                })

            // Opens the selector with the profile options only; the choice comes back through
            // onPaymentOptionSelected.
            selectedPaymentProfile.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    presenter.paymentProfiles.value?.let {
                        PaymentOptionSelectorBottomSheetDialogFragment
                            .newInstance(it.filterIsInstance<PaymentOption.PaymentProfileOption>())
                            .show(
                                childFragmentManager,
                                "PaymentOptionSelectorBottomSheetDialogFragment"
                            )
                    }
                }
            })
        }
    }
}
