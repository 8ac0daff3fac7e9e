/*
 * Runs the checkout screen for an on-demand shuttle trip. It splits passengers into a main list
 * and an additional list, shows the trip price on the book button, and shows and switches the
 * selected payment option, all from the OnDemandMainActivityViewModel owned by the parent
 * fragment. A tap on book first checks login, user profile data, payment profile and PIN; then
 * QuestionViewModel asks its opt-in questions, and only their result calls book on the shared
 * model. Dialog callbacks come back through the listener interfaces and are routed by the tag each
 * dialog was shown with.
 */
package com.cynenix.ondemand.rider.screens.checkout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.parseAsHtml
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.account.AccountManager
import com.cynenix.account.CynenixAccountManager
import com.cynenix.eventtracking.EventTracking
import com.cynenix.msp.screens.paymentoptionselector.PaymentOptionSelectorBottomSheetDialogFragment
import com.cynenix.msp.screens.prerequisites.PinActivity
import com.cynenix.msp.screens.prerequisites.Prerequisites
import com.cynenix.navigation.BackPressListener
import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.TermsAndConditions
import com.cynenix.ondemand.rider.screens.main.OnDemandMainActivityViewModel
import com.cynenix.ondemand.rider.service.trips.Passenger
import com.cynenix.ondemand.rider.service.trips.ShuttleState
import com.cynenix.ondemand.rider.service.trips.ShuttleStep
import com.cynenix.ondemand.rider.service.trips.TransitStep
import com.cynenix.ondemand.rider.service.trips.Trip
import com.cynenix.pay.PaymentOption
import com.cynenix.pay.screens.list.PaymentProfileListActivity
import com.cynenix.pay.screens.pin.CreatePinDialogFragment
import com.cynenix.pay.screens.pin.EnterPinListener
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.ThemeDialogFragment
import com.cynenix.theme.widget.ThemeButtonLoader
import com.cynenix.tools.Resource
import com.cynenix.user.UserProfileActivity
import com.cynenix.user.UserRequirement
import com.cynenix.user.UserSdk
import com.cynenix.utils.getDrawableCompat
import com.cynenix.utils.observe
import com.cynenix.utils.setClickListenerOnce
import com.cynenix.utils.visible
import dagger.android.support.DaggerFragment
import kotlinx.android.synthetic.main.ondemand_rider_fragment_checkout.*
import java.math.BigDecimal
import java.util.EnumSet
import javax.inject.Inject

class OnDemandCheckoutFragment : DaggerFragment(), ThemeDialogClickListener, EnterPinListener, BackPressListener,
    PaymentOptionSelectorBottomSheetDialogFragment.Communicator {

    /**
     * Supplies the string resource whose HTML text fills the disclaimer under the book button.
     */
    @Inject lateinit var completeTnC: TermsAndConditions
    @Inject lateinit var accountManager: AccountManager
    @Inject lateinit var userSdk: UserSdk

    //region Injection support
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    //endregion

    // Shared with the parent fragment
    private val onDemandMainViewModel: OnDemandMainActivityViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // requireNotNull throws if this fragment is not hosted inside a parent fragment, so it
        // must not be attached directly to an activity. Lazy with no locking, so it is only read
        // on the main thread.
        ViewModelProvider(requireNotNull(parentFragment), viewModelFactory).get(OnDemandMainActivityViewModel::class.java)
    }
    private val questionViewModel: QuestionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Scoped to this fragment, so question progress lasts only as long as this checkout
        // screen.
        ViewModelProvider(this, viewModelFactory).get(QuestionViewModel::class.java)
    }
    /**
     * Both adapters send edits to passengerChanged. The index they pass is the position within
     * that adapter's own list, not within the full passenger list.
     */
    private val mainPassengerCheckoutAdapter =
        OnDemandCheckoutTicketListAdapter { index, passenger -> passengerChanged(index, passenger)}
    private val additionalPassengersCheckoutAdapter =
        OnDemandCheckoutTicketListAdapter { index, passenger -> passengerChanged(index, passenger)}


    /**
     * Rebuilds the full passenger list from an edited row. Passengers are split by the main flag,
     * the edited one replaces the entry at the same index in its own group, and the groups are
     * joined with main passengers first. Example: [A main, B, C] with C edited at additional index
     * 1 gives [A, B, C']. Does nothing if passengers have not loaded or tripMediator is null; an
     * index outside its group makes removeAt throw.
     */
    private fun passengerChanged(index: Int, passenger: Passenger) {
        val passengers = onDemandMainViewModel.passengers.value ?: return
        val originalMainPassengerList = passengers.filter { it.main }.toMutableList()
        val originalAdditionalPassengersList = passengers.filter { !it.main }.toMutableList()

        if (passenger.main) {
            originalMainPassengerList.removeAt(index)
            originalMainPassengerList.add(index, passenger)
        }
        if (!passenger.main) {
            originalAdditionalPassengersList.removeAt(index)
            originalAdditionalPassengersList.add(index, passenger)
        }
        onDemandMainViewModel.tripMediator.value?.update(originalMainPassengerList + originalAdditionalPassengersList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Only on a first creation, so recreating the view, for example after rotation, does not
        // log a second opening event.
        if (savedInstanceState == null) {
            val event = EventTracking.createEvent("MSP ondemand opened")
            event.map[SCREEN_NAME] = CHECKOUT_PAGE_NAME
            // The passenger count is null if passengers have not loaded yet.
            event.withOptional(
                PASSENGER_NUMBER,
                onDemandMainViewModel.passengers.value?.size?.toString()
            )
            event.track()
        }

        view.findViewById<RecyclerView>(R.id.rvUserTickets).apply {
            layoutManager = LinearLayoutManager(activity)
            // No item animator, so the full-range change notifications in showTrip redraw rows
            // without change animations.
            itemAnimator = null
            adapter = mainPassengerCheckoutAdapter
        }
        view.findViewById<RecyclerView>(R.id.rvPassengerTickets).apply {
            layoutManager = LinearLayoutManager(activity)
            itemAnimator = null
            adapter = additionalPassengersCheckoutAdapter
            // ScrollTrackingListener is one shared object; it is removed again in onDestroyView.
            addOnScrollListener(ScrollTrackingListener)
        }
        onDemandMainViewModel.passengers.observe(viewLifecycleOwner) {
            showPassengers(it)
        }
        onDemandMainViewModel.trip.observe(viewLifecycleOwner) {
            // A null trip is ignored, so the last shown trip details stay in place.
            if (it != null) showTrip(it)
        }
        requireView().findViewById<ThemeButtonLoader>(R.id.btnBookShuttle).bindProgressButton(viewLifecycleOwner)
        // Starts in the idle state; the loading observer below and the question observers turn the
        // spinner on later.
        requireView().findViewById<ThemeButtonLoader>(R.id.btnBookShuttle).loading = false
        val tncInHtml = getString(completeTnC.getTermsAndConditionsResourceId())

        // The disclaimer is filled only when the resource text is not empty. LinkMovementMethod
        // makes links inside the HTML tappable.
        if (tncInHtml.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tvTCDisclaimer).apply {
                text = tncInHtml.parseAsHtml()
                movementMethod = LinkMovementMethod.getInstance()
            }
        }

        onDemandMainViewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            requireView().findViewById<ThemeButtonLoader>(R.id.btnBookShuttle).loading = isLoading
        }

        // Shows the price only while pendingPassengers is null, so the label drops the price while
        // a passenger change is pending. mapNotNull removes a missing price, so the label is then
        // just the book text with no trailing space. Otherwise the price string is built from
        // grossValue as a Double and the currency.
        onDemandMainViewModel.liveData { trip?.price.takeIf { pendingPassengers == null } }
            .observe(viewLifecycleOwner) { price ->
                requireView().findViewById<ThemeButtonLoader>(R.id.btnBookShuttle).text = listOf(
                    getString(
                        R.string.ondemand_rider_checkout_button_book
                    ),
                    price?.let { getString(R.string.ondemand_rider_checkout_price, it.grossValue.toDouble(), it.currency) })
                    .mapNotNull { it }
                    .joinToString(" ")
            }
        // Starts the booking checks in bookClicked; booking is not requested directly from here.
        btnBookShuttle.setClickListenerOnce {
            bookClicked()
        }

        // A null option clears the icon and the texts. The panel text is set only when the option
        // has a discount with a remaining-amount text.
        onDemandMainViewModel.selectedPaymentOption.observe(viewLifecycleOwner) { it: PaymentOption? ->
            selectedPaymentProfile.setLeadingIconBig(it?.iconUrl)
            selectedPaymentProfile.primaryText = it?.name
            selectedPaymentProfile.secondaryText = it?.description
            selectedPaymentProfile.panelText =
                it?.discount?.balanceSummary?.amountLeftText?.let {
                    context?.getString(
                        R.string.payment_selector_budget,
                        it
                    )
                }
        }

        // Only PaymentProfileOption entries are counted. Example: one profile plus other option
        // types gives a count of 1, so the row is not clickable and shows no caret.
        onDemandMainViewModel.paymentOptions.observe(viewLifecycleOwner) { paymentOptions: List<PaymentOption>? ->
            val multiplePaymentProfilesAvailable =
                (paymentOptions?.count { it is PaymentOption.PaymentProfileOption } ?: 0) > 1
            selectedPaymentProfile.isClickable = multiplePaymentProfilesAvailable
            selectedPaymentProfile.trailingIcon =
                if (multiplePaymentProfilesAvailable) getDrawableCompat(R.drawable.msp_ic_caret_down) else null
        }

        selectedPaymentProfile.setOnClickListener {
            EventTracking.createEvent("MSP ondemand payment profile opened").track()
            // The selector is given only payment profile options. The choice comes back through
            // onPaymentOptionSelected, and a dismissal through onPaymentProfileSelectionCanceled.
            onDemandMainViewModel.paymentOptions.value?.let { options ->
                PaymentOptionSelectorBottomSheetDialogFragment.newInstance(
                    options.filterIsInstance<PaymentOption.PaymentProfileOption>()
                ).show(
                    childFragmentManager,
                    PaymentOptionSelectorBottomSheetDialogFragment::class.java.simpleName
                )
            }
        }

        // Each loaded question opens a yes/no dialog tagged TAG_PROMO_OPT_IN_DIALOG; the answer
        // returns through onPrimaryClick or onSecondaryClick as questionResponded. A SUCCESS with
        // null data shows nothing, and an error leaves the screen unchanged.
        questionViewModel.question.observe(viewLifecycleOwner) {
            when (it.status) {
                Resource.Status.SUCCESS -> it.data?.let { question ->
                    ThemeDialogFragment.createInstance(
                        titleText = question.title,
                        messageText = question.message,
                        primaryButtonText = getString(R.string.ondemand_rider_checkout_label_yes),
                        secondaryButtonText = getString(R.string.ondemand_rider_checkout_label_no),
                        tag = TAG_PROMO_OPT_IN_DIALOG
                    ).show(childFragmentManager, TAG_PROMO_OPT_IN_DIALOG)
                }
                Resource.Status.ERROR -> Unit
                Resource.Status.LOADING -> requireView().findViewById<ThemeButtonLoader>(R.id.btnBookShuttle)
                    .loading = true
            }
        }

        // Errors and successes both call book with the collected data, so a failure while handling
        // questions does not stop the booking.
        questionViewModel.questionsFinished.observe(viewLifecycleOwner) {
            when (it.status) {
                Resource.Status.ERROR -> onDemandMainViewModel.book(it.data)
                Resource.Status.SUCCESS -> onDemandMainViewModel.book(it.data)
                Resource.Status.LOADING -> requireView().findViewById<ThemeButtonLoader>(R.id.btnBookShuttle)
                    .loading = true
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the shared listener from this view's list before the view is gone.
        rvPassengerTickets.removeOnScrollListener(ScrollTrackingListener)
    }

    override fun onPaymentProfileSelectionCanceled() {
        EventTracking.createEvent("MSP ondemand payment profile dismissed").track()
    }

    override fun onPaymentOptionSelected(paymentOption: PaymentOption) {
        // Compares with the current selection only to choose the tracking event; the option is
        // forwarded either way.
        if (paymentOption == onDemandMainViewModel.selectedPaymentOption.value) {
            EventTracking.createEvent("MSP ondemand payment profile selected same").track()
        } else {
            EventTracking.createEvent("MSP ondemand payment profile changed").track()
        }
        onDemandMainViewModel.onPaymentOptionSelected(paymentOption)
    }

    /**
     * Runs the booking checks in order and stops at the first unmet one. That step shows a dialog
     * or screen, and the user must tap book again afterwards. A logged-out user is only sent to
     * add an account. A missing trip returns silently. Free trips need only a name and skip
     * payment and PIN; priced trips need name and address, at least one payment profile, and an
     * existing PIN, which PinActivity then asks for.
     */
    private fun bookClicked() {
        EventTracking.createEvent("MSP ondemand buy button tapped").apply { map[SCREEN_NAME] = CHECKOUT_PAGE_NAME }.track()
        if (!accountManager.isLoggedIn()) {
            CynenixAccountManager(requireActivity().application).addNewAccount(null)
        } else {
            val requirement = UserRequirement.NAME
            val trip = onDemandMainViewModel.trip.value ?: return
            val shuttleSteps = trip.steps(ShuttleStep::class.java)
            // Throws IllegalStateException if any shuttle step is outside OFFER or ESTIMATE, so
            // booking never starts for a trip in any other state.
            check(
                shuttleSteps.all { it.inState(ShuttleState.OFFER, ShuttleState.ESTIMATE) }
            ) { "Book button clicked but the trip is not in state offer or estimate!" }

            // compareTo ignores scale, so a price of 0.00 also counts as free; equals would treat
            // 0.00 and 0 as different.
            if (trip.price.grossValue.compareTo(BigDecimal.ZERO) == 0) {
                if (userSdk.requirementsMet(EnumSet.of(requirement), accountManager)) {
                    // No PIN is collected for a free ride, so the questions start with a null PIN.
                    questionViewModel.initQuestions(null)
                } else {
                    Prerequisites.showFulfillUserDialog(this,
                        TAG_USER_DIALOG_FREE_RIDE
                    )
                }
            } else {
                if (!userSdk.requirementsMet(EnumSet.of(requirement, UserRequirement.ADDRESS), accountManager)) {
                    Prerequisites.showFulfillUserDialog(this,
                        TAG_USER_DIALOG_CHARGEABLE
                    )
                } else {
                    val paymentProfiles =
                        onDemandMainViewModel.paymentOptions.value?.filterIsInstance<PaymentOption.PaymentProfileOption>()
                    if (paymentProfiles.isNullOrEmpty()) {
                        Prerequisites.showCreatePaymentDialog(this,
                            TAG_PAYMENT_DIALOG
                        )
                    } else {
                        if (onDemandMainViewModel.hasPin.value == true) {
                            // The PIN comes back in onActivityResult under REQUEST_CODE_ENTER_PIN
                            // and starts the questions there.
                            startActivityForResult(
                                PinActivity.createIntent(
                                    requireActivity(),
                                    "ondemand"
                                ), REQUEST_CODE_ENTER_PIN
                            )
                        } else {
                            // The user must first create a PIN. The info dialog's primary button
                            // opens CreatePinDialogFragment, whose result reaches onPinEntered.
                            Prerequisites.showPinCreationInfoDialog(this, TAG_DIALOG_PIN_CREATION_INFO)
                        }
                    }
                }
            }
        }
    }

    private fun showPassengers(passengers: List<Passenger>) {
        // The second list and its title are only made visible here and are never hidden again by
        // this method.
        if (passengers.size > 1) {
            requireView().findViewById<RecyclerView>(R.id.rvPassengerTickets).visible()
            requireView().findViewById<TextView>(R.id.tvPassengerTicketsTitle).visible()
        }
        val patronsrider = passengers.filter { it.main }
        mainPassengerCheckoutAdapter.submitList(patronsrider)

        val otherPassengers = passengers.filter { !it.main }
        additionalPassengersCheckoutAdapter.submitList(otherPassengers)

        if (otherPassengers.isNotEmpty()) {
            // Example: three passengers with one main gives a plural title for 2 and an additional
            // list of two.
            requireView().findViewById<TextView>(R.id.tvPassengerTicketsTitle).text =
                resources.getQuantityString(
                    R.plurals.ondemand_rider_checkout_othersticket,
                    otherPassengers.size,
                    otherPassengers.size
                )
            requireView().findViewById<TextView>(R.id.tvPassengerTicketsTitle).visible()
        }
    }

    /**
     * The origin is the start of the first shuttle step and the station is the start of the first
     * transit step. Either is null when the trip has no step of that kind. Both adapters get both
     * names and rebind every row.
     */
    private fun showTrip(trip: Trip) {
        val originStopName = trip.steps(ShuttleStep::class.java).firstOrNull()?.start?.name
        val firstStation = trip.steps(TransitStep::class.java).firstOrNull()?.start?.name

        mainPassengerCheckoutAdapter.originStopName = originStopName
        mainPassengerCheckoutAdapter.notifyItemRangeChanged(0, mainPassengerCheckoutAdapter.itemCount)

        mainPassengerCheckoutAdapter.firstStationName = firstStation
        mainPassengerCheckoutAdapter.notifyItemRangeChanged(0, mainPassengerCheckoutAdapter.itemCount)

        additionalPassengersCheckoutAdapter.originStopName = originStopName
        additionalPassengersCheckoutAdapter.notifyItemRangeChanged(0, additionalPassengersCheckoutAdapter.itemCount)

        additionalPassengersCheckoutAdapter.firstStationName = firstStation
        additionalPassengersCheckoutAdapter.notifyItemRangeChanged(0, additionalPassengersCheckoutAdapter.itemCount)
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.ondemand_rider_fragment_checkout, container, false)

    /**
     * Only an OK result carrying a PIN extra starts the questions; a cancelled PIN entry does
     * nothing. Other request codes go to the default handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_ENTER_PIN) {
            if (resultCode == Activity.RESULT_OK) {
                data?.getStringExtra(KEY_PIN)?.let { pin ->
                    questionViewModel.initQuestions(pin)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Routes primary buttons by dialog tag. The profile and payment screens are started without
     * waiting for a result, so the user must tap book again on return.
     */
    override fun onPrimaryClick(tag: String?, originObject: Bundle?) {
        val requirement = UserRequirement.NAME
        when (tag) {
            TAG_USER_DIALOG_FREE_RIDE -> {
                with(requireActivity()) {
                    startActivity(UserProfileActivity.createIntent(this, EnumSet.of(requirement)))
                }
            }
            TAG_USER_DIALOG_CHARGEABLE -> {
                with(requireActivity()) {
                    startActivity(
                        UserProfileActivity.createIntent(
                            this, EnumSet.of(requirement, UserRequirement.ADDRESS)
                        )
                    )
                }
            }
            TAG_PAYMENT_DIALOG -> {
                with(requireActivity()) {
                    startActivity(PaymentProfileListActivity.createIntent(this))
                }
            }
            TAG_PROMO_OPT_IN_DIALOG -> {
                questionViewModel.questionResponded(true)
            }
            TAG_DIALOG_PIN_CREATION_INFO -> {
                CreatePinDialogFragment().show(childFragmentManager, TAG_DIALOG_CREATE_PIN)
            }
        }
    }

    /**
     * Only stores the new PIN through the shared model; it does not start booking.
     */
    override fun onPinEntered(pin: String, data: Bundle?) {
        onDemandMainViewModel.createPin(pin)
    }

    override fun onTernaryClick(tag: String?) {}

    override fun onPinCanceled() {}

    /**
     * Only the opt-in question uses the secondary button, answering no.
     */
    override fun onSecondaryClick(tag: String?) {
        when (tag) {
            TAG_PROMO_OPT_IN_DIALOG -> {
                questionViewModel.questionResponded(false)
            }
        }
    }

    override fun onDialogCancel(tag: String?) {}

    /**
     * The dialog tags connect each shown dialog to its branch in onPrimaryClick and
     * onSecondaryClick. REQUEST_CODE_ENTER_PIN and KEY_PIN must match what PinActivity returns.
     */
    companion object {
        private const val TAG_USER_DIALOG_FREE_RIDE = "user_dialog_free_ride"
        private const val TAG_DIALOG_PIN_CREATION_INFO = "create_pin_info_dialog"
        private const val TAG_USER_DIALOG_CHARGEABLE = "user_dialog_chargeable"
        private const val REQUEST_CODE_ENTER_PIN = 4271
        private const val TAG_PAYMENT_DIALOG: String = "payment_dialog"
        private const val TAG_PROMO_OPT_IN_DIALOG: String = "promo_opt_in_dialog"
        private const val TAG_DIALOG_CREATE_PIN = "pin_creation_dialog"
        private const val KEY_PIN = "pin"
        private const val SCREEN_NAME = "Screen Name"
        private const val CHECKOUT_PAGE_NAME = "Checkout"
        private const val PASSENGER_NUMBER = "Passenger Number"
        private const val PASSENGER_INDEX = "Passenger Index"
    }

    /**
     * One shared object with no state of its own. It casts the layout manager, so it only fits
     * lists using LinearLayoutManager, as set in onViewCreated.
     */
    object ScrollTrackingListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Logs only when a fling starts settling, not on every scroll state change.
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                with(recyclerView.layoutManager as LinearLayoutManager) {
                    // This is -1 when no row is fully visible, and that value is logged as is.
                    val firstVisibleItem = findFirstCompletelyVisibleItemPosition()
                    val event = EventTracking.createEvent("MSP ondemand scrolled")
                    event.map[SCREEN_NAME] = CHECKOUT_PAGE_NAME
                    event.with(PASSENGER_INDEX, firstVisibleItem.toString())
                    event.track()
                }
            }
        }
    }

}
