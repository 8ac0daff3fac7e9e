/*
 * Hosts the on-demand ride screens: it reads a trip or a trip id from the arguments, points the
 * fragment-scoped view model at a mediator for that trip, and then shows one of three view states
 * by swapping child fragments into the bottom sheet, checkout and map containers. transitionTo
 * styles the toolbar and the child fragments for each state, and updateMapPadding keeps the map's
 * top and bottom padding clear of the toolbar and of the visible part of the sheet. View model
 * LiveData drive error and state notifications, sheet blocking, the toolbar info text and the
 * automatic switch to the active booking. bottomSheetBehaviorMain must be assigned in
 * onViewCreated before any transition runs, because each transition reads or sets its state.
 */
package com.cynenix.ondemand.rider.screens.main

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.cynenix.eventtracking.EventTracking
import com.cynenix.navigation.BackPressListener
import com.cynenix.network.errors.CynenixApiException
import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.network.OnDemandException
import com.cynenix.ondemand.rider.screens.booking.OnDemandActiveBookingFragment
import com.cynenix.ondemand.rider.screens.checkout.OnDemandCheckoutFragment
import com.cynenix.ondemand.rider.screens.map.OnDemandMapFragment
import com.cynenix.ondemand.rider.screens.map.OnDemandMapListener
import com.cynenix.ondemand.rider.screens.trips.BookingClickListener
import com.cynenix.ondemand.rider.screens.trips.OnDemandTripDetailsFragment
import com.cynenix.ondemand.rider.service.trips.ShuttleState
import com.cynenix.ondemand.rider.service.trips.ShuttleStep
import com.cynenix.ondemand.rider.service.trips.Trip
import com.cynenix.ondemand.rider.service.trips.TripIdMediatorFactory
import com.cynenix.ondemand.rider.service.trips.TripMediatorFactory
import com.cynenix.ondemand.rider.views.BlockeableBottomSheetBehavior
import com.cynenix.ondemand.rider.views.NotificationBar
import com.cynenix.ondemand.rider.views.ShadowedScrollView
import com.cynenix.theme.widget.dpToPx
import com.cynenix.theme.widget.getColorCompat
import com.cynenix.utils.autoDispose
import com.cynenix.utils.filter
import com.cynenix.utils.getDrawableCompat
import com.cynenix.utils.getStatusBarHeight
import com.cynenix.utils.gone
import com.cynenix.utils.setClickListenerOnce
import com.cynenix.utils.visible
import com.cynenix.utils.observe
import dagger.android.support.DaggerFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import javax.inject.Inject
import kotlin.math.roundToInt

/**
 * Just a dumb navigator that renders subcomponents within
 * the context of On Demand.
 */
abstract class OnDemandMainFragment : DaggerFragment(), OnDemandMapListener, BookingClickListener, BackPressListener {

    companion object {

        /**
         * Builds the argument Bundle read in onViewCreated. The TRIP_DIRTY key is written only
         * when dirty is false; when it is absent, onViewCreated reads its default of true, so both
         * cases give back the value passed here.
         */
        fun arguments(trip: Trip, dirty: Boolean, immediateCheckout: Boolean): Bundle{
            val bundle = Bundle()
            bundle.putParcelable("com.cynenix.ondemand.rider.TRIP", trip)
            bundle.putBoolean("com.cynenix.ondemand.rider.IMMEDIATE_CHECKOUT", immediateCheckout)
            if(!dirty){
                bundle.putBoolean("com.cynenix.ondemand.rider.TRIP_DIRTY", false)
            }
            return bundle
        }



    }

    /**
     * The three screens transitionTo can show; trackingScreenName maps each one to the screen name
     * sent with tracking events.
     */
    enum class ViewState {
        TRIP_OVERVIEW,
        CHECKOUT,
        ACTIVE_BOOKING
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Set from the arguments in onViewCreated. When true the fragment opens straight into
     * checkout, and a back press from checkout is not turned into a return to the trip overview.
     */
    private var immediateCheckout: Boolean = false

    /**
     * Resolved on first use, which needs the fragment attached to a context; it is used for the
     * map's top padding and for the sheet height.
     */
    private val statusBarHeight by lazy { getStatusBarHeight(requireContext()) }

    /**
     * Scoped to this fragment's own viewModelStore, so it is not shared with the activity.
     * LazyThreadSafetyMode.NONE suits the main-thread-only access seen here.
     */
    val onDemandMainViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(viewModelStore, viewModelFactory).get(OnDemandMainActivityViewModel::class.java)
    }

    /**
     * Taken from the layout params of containerBottomSheet in onViewCreated; onMapClicked,
     * setBottomSheetBlocked and transitionTo throw UninitializedPropertyAccessException if they
     * run before that.
     */
    private lateinit var bottomSheetBehaviorMain: BlockeableBottomSheetBehavior<*>
    /**
     * Null until the first transitionTo, and then trackingScreenName gives null for tracking
     * events.
     */
    private var viewState: ViewState? = null

    /**
     * Hooks for concrete subclasses: closing the screen (called on the home button and on fatal
     * errors), installing the toolbar and setting the home indicator.
     */
    abstract fun terminate()
    abstract fun setToolbar(toolbar: Toolbar)
    abstract fun setActionBarHomeAsUpIndicator(indicator: Drawable?)

    /**
     * Two thirds of the screen height left after the toolbar and status bar, using integer
     * division. Example: 1920 px display, 168 px toolbar, 72 px status bar gives (1920 − 168 − 72)
     * × 2 / 3 = 1120. The toolbar height is 0 before layout, so this is only useful once the view
     * has been laid out.
     */
    private fun expandedBottomSheetHeight(): Int {
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        return ((displayMetrics.heightPixels - requireView().findViewById<Toolbar>(R.id.toolbarOnDemand).height - statusBarHeight) * 2) / 3 //Fill 2/3 of the screen space
    }

    override fun onResume() {
        super.onResume()

        // Refreshes the view model each time the fragment resumes, with the same creditor value
        // used in onViewCreated.
        onDemandMainViewModel.refresh(creditor = "ondemand")
    }

    /**
     * Home ends the whole screen through terminate rather than stepping back through view states.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                terminate()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Children get the back press first, and the first child that consumes it stops the loop.
     * After that, checkout steps back to the overview unless it was opened as an immediate
     * checkout. Returning false leaves the press to the caller.
     */
    override fun onBackPressed(): Boolean {
        childFragmentManager.fragments.mapNotNull { it as? BackPressListener }.forEach {
            if (it.onBackPressed()) {
                return true
            }
        }

        return if (viewState == ViewState.CHECKOUT && !immediateCheckout) {
            transitionTo(ViewState.TRIP_OVERVIEW)
            true
        } else false
    }

    /**
     * Book on a child screen opens checkout on top of the current map and sheet.
     */
    override fun bookClicked() {
        transitionTo(ViewState.CHECKOUT)

    }

    /**
     * A tap on the map collapses the sheet, which in turn triggers a padding update through the
     * sheet callback.
     */
    override fun onMapClicked(){
        bottomSheetBehaviorMain.setState(BottomSheetBehavior.STATE_COLLAPSED)
    }

    /**
     * A null value counts as unblocked. Blocking also forces the sheet to collapsed, so it cannot
     * stay expanded while it is locked.
     */
    private fun setBottomSheetBlocked(blocked: Boolean?) {
        if (blocked == true) {
            bottomSheetBehaviorMain.blocked = true
            bottomSheetBehaviorMain.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            bottomSheetBehaviorMain.blocked = false
        }
    }

    /**
     * A null error is ignored. The title is always the same string, and only the description
     * depends on the error type.
     */
    private fun showError(error: Throwable?) {
        error?.let {

            // Only an OnDemandException with its fatal flag set ends the screen.
            val isFatal = if (it is OnDemandException) it.fatal else false

            val errorTitle = getString(R.string.ondemand_rider_no_ride_offer_error_title)

            // The order matters: OnDemandException is checked first and keeps its own message. A
            // missing host gets the connectivity text, and any other error gets the generic text.
            val errorDescription = when (it) {
                is OnDemandException -> it.localizedMessage
                is CynenixApiException -> it.localizedMessage
                is UnknownHostException -> getString(R.string.ondemand_rider_show_network_connectivity)
                else -> getString(R.string.ondemand_rider_general_error_description)
            }

            // Passed to the notification bar as both callback arguments, so whichever one the bar
            // calls, a fatal error leads to terminate and a non-fatal one does nothing.
            val shouldFinish = {
                if (isFatal) {
                    terminate()
                }
            }


            requireView().findViewById<NotificationBar>(R.id.generalNotification).show(errorTitle, errorDescription, NotificationBar.Type.ADVICE, true, shouldFinish, shouldFinish)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onOptionsItemSelected receives the home item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ondemand_rider_fragment_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A Parcelable trip takes precedence over a bare trip id; with neither one present the
        // fragment throws below.
        val tripId = arguments?.getString("com.cynenix.ondemand.rider.TRIP_ID")
        val trip = arguments?.getParcelable<Trip>("com.cynenix.ondemand.rider.TRIP")
        // Defaults to true when the key is missing, matching how arguments() leaves it out for
        // dirty trips.
        val dirty = arguments?.getBoolean("com.cynenix.ondemand.rider.TRIP_DIRTY", true)
        immediateCheckout = arguments?.getBoolean("com.cynenix.ondemand.rider.IMMEDIATE_CHECKOUT", false) ?: false

        when {
            trip != null -> {

                // When the mediator already tracks this trip's uuid, for example after the view is
                // recreated under the same view model, it keeps its state and is not rebuilt.
                onDemandMainViewModel.let { vm ->
                    //Only reinitialize if incoming trip is different
                    if(vm.tripMediator.value?.tripId != trip.uuid){
                        vm.refresh(creditor = "ondemand")
                        vm.riderService.get().let {
                            vm.initMediator(it.mediate(trip.uuid, TripMediatorFactory(it, trip, dirty ?: true)))
                        }
                    }
                }

            }
            // With only an id, the mediator is built from the id through TripIdMediatorFactory and
            // no refresh is called here; later on, trip is null, so the screen opens in the active
            // booking state.
            tripId != null -> {
                onDemandMainViewModel.let { vm ->
                    //Only reinitialize if incoming tripId is different
                    if(vm.tripMediator.value?.tripId != tripId){
                        vm.riderService.get().let {
                            vm.initMediator(it.mediate(tripId, TripIdMediatorFactory(it, tripId)))
                        }
                    }
                }
            }
            else -> throw IllegalStateException("Cant ${OnDemandMainFragment::class.java} without args.")
        }

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbarOnDemand)

        // The subclass installs the toolbar before any transition styles it.
        setToolbar(toolbar)

        val bottomSheet = requireView().findViewById<FrameLayout>(R.id.containerBottomSheet)

        //Enforce size, dont take whole screen size
        //Height needs to be set once view is laid out
        if (bottomSheet != null) {
            // Already laid out: the height can be set at once, and padding waits for the next
            // layout. Otherwise the first layout listener sets the height, because the toolbar
            // height used by expandedBottomSheetHeight is only known after layout, and a second
            // listener waits for the resulting relayout. Each listener removes itself, so this
            // runs once per view.
            if (ViewCompat.isLaidOut(bottomSheet) && !bottomSheet.isLayoutRequested) {
                //Remove listener on layout change and update map padding
                requireView().findViewById<FrameLayout>(R.id.containerBottomSheet).let { view ->
                    view.setHeight(expandedBottomSheetHeight())
                    view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                            // Removed first so the layout this causes does not run the listener
                            // again.
                            v.removeOnLayoutChangeListener(this)

                            requireView().findViewById<FrameLayout>(R.id.containerBottomSheet).let { view ->
                                OneShotPreDrawListener.add(view) {
                                    updateMapPadding()
                                }

                            }
                        }
                    })
                }

            } else {
                // The view has not been laid out yet; wait for the first layout before sizing it.
                bottomSheet.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        //Remove this, we only need to check once for the correct map padding
                        v.removeOnLayoutChangeListener(this)

                        requireView().findViewById<FrameLayout>(R.id.containerBottomSheet).let { view ->
                            view.setHeight(expandedBottomSheetHeight())

                            //Wait until second layout has been laid out and then call updateMap padding on predraw
                            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                    // Removed right away; only the layout caused by the height
                                    // change is of interest.
                                    v.removeOnLayoutChangeListener(this)

                                    requireView().findViewById<FrameLayout>(R.id.containerBottomSheet).let { view ->
                                        OneShotPreDrawListener.add(view) {
                                            updateMapPadding()
                                        }

                                    }

                                }
                            })
                        }

                    }
                })
            }
        }




        // Requires containerBottomSheet to sit in a CoordinatorLayout with a
        // BlockeableBottomSheetBehavior; any other setup throws ClassCastException. It must be
        // assigned before the transitionTo calls below.
        bottomSheetBehaviorMain = requireView().findViewById<FrameLayout>(R.id.containerBottomSheet).layoutParams.let { layoutParams ->
            (layoutParams as CoordinatorLayout.LayoutParams).behavior as BlockeableBottomSheetBehavior<*>
        }

        // Every state change and every slide frame recomputes the map padding, so the map follows
        // the sheet as it moves.
        bottomSheetBehaviorMain.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // getView() may be null if the callback fires after the view is gone, so every
                    // step here is null-safe.
                    val scrollView = getView()?.findViewById<ShadowedScrollView>(R.id.shadowedScrollView)

                    scrollView?.shadow?.let {
                        it.gone()
                    }
                }
                updateMapPadding()
                // Only collapsed and expanded states are reported; drag and settle states are
                // ignored.
                trackBottomSheetStateChange(newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                updateMapPadding()
            }

        })

        //Start two steps or only offer steps -> trip overview or step if waiting for pickup.
        //Check this by changing viewstate
        trip?.steps(ShuttleStep::class.java)?.let { steps ->

            steps.all { it.inState(ShuttleState.OFFER, ShuttleState.ESTIMATE) }.let {

                // True when every shuttle step is still an offer or estimate, so nothing is booked
                // yet. Kotlin's all is true for an empty list, so a trip with no shuttle steps
                // goes this way as well. With no trip, as in the id-only path, the elvis below
                // opens the active booking.
                if (it) {

                    // Opens checkout without showing the overview first, which pairs with the
                    // back-press rule for immediateCheckout.
                    if (immediateCheckout) {
                        transitionTo(ViewState.CHECKOUT)
                    } else {
                        transitionTo(ViewState.TRIP_OVERVIEW)

                        // Builds a long snackbar anchored to the bottom sheet container and
                        // restyles it: grid-unit height, grey background, centred Body2 text.
                        val onTimerExpired = {
                            val snackBar = requireView().findViewById<FrameLayout>(R.id.containerBottomSheet).let { view ->
                                Snackbar.make(view, getString(R.string.ondemand_rider_timer_expiration_reminder), Snackbar.LENGTH_LONG)
                            }

                            snackBar.view.let { view ->
                                view.setHeight(view.resources.getDimension(R.dimen.theme_gridunit_6).toInt())
                                view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.ondemand_rider_grey_6))

                                // Uses the Material library's own id for the snackbar's message
                                // view.
                                val textView = view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
                                textView.gravity = Gravity.CENTER or Gravity.CENTER_HORIZONTAL
                                TextViewCompat.setTextAppearance(textView, R.style.ThemeText_Body2)
                                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.ondemand_rider_hurry_up_dialog))
                            }

                            snackBar.show()

                        }

                        // Shows the reminder 3 seconds after the overview opens. RxJava's timer
                        // emits on a background scheduler, so observeOn moves the UI work to the
                        // main thread, and the subscription is tied through autoDispose to this
                        // fragment's ON_DESTROY.
                        Observable.timer(3, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    onTimerExpired()
                                }.autoDispose(this@OnDemandMainFragment, Lifecycle.Event.ON_DESTROY)
                    }
                } else {
                    // At least one shuttle step is past offer or estimate, so the trip goes
                    // straight to the active booking view.
                    transitionTo(ViewState.ACTIVE_BOOKING)
                }

            }
        } ?: transitionTo(ViewState.ACTIVE_BOOKING)


        // Each true value (booking pending, or any shuttle step active) moves to the active
        // booking. Repeated true values are cheap because transitionTo returns early when the
        // state is unchanged.
        onDemandMainViewModel.run {
            // Switch to the active booking once the booking is pending or a shuttle step is active
            liveData { bookedPending || trip?.steps(ShuttleStep::class.java)?.any { step -> step.inActiveState() } == true }.filter { it }.observe(this@OnDemandMainFragment){
                transitionTo(ViewState.ACTIVE_BOOKING)
            }
        }

        onDemandMainViewModel.error.observe(this) { showError(it) }


        // The view model's batching flag locks or unlocks the sheet; see setBottomSheetBlocked for
        // the null case.
        onDemandMainViewModel.batching.observe(this) { setBottomSheetBlocked(it) }

        //Observe Companion and update info bar text
        onDemandMainViewModel.tripCompanion.observe(this) {
            //Enlarge the first number found in the text

            val stringMM = it
            // Matches the first integer with an optional minus sign. Example: "Pickup in 5 min"
            // gives a match at 10..11, and that "5" is drawn 1.8 times larger in the toolbar info
            // view.
            val pattern = "-?\\d+"
            val p = Pattern.compile(pattern)
            val m = p.matcher(stringMM)

            if (m.find()) {
                val foundTimeIntegerString = m.start()
                val sb = SpannableString(stringMM)
                // The span covers only the matched digits and uses no span flags.
                sb.setSpan(RelativeSizeSpan(1.8f), m.start(), m.end(), 0) //Make bigger
                requireView().findViewById<Toolbar>(R.id.toolbarOnDemand).findViewById<TextView>(R.id.tvOdToolbarInfo).text = sb
            } else {
                // Text without a number is shown unchanged.
                requireView().findViewById<Toolbar>(R.id.toolbarOnDemand).findViewById<TextView>(R.id.tvOdToolbarInfo).text = it
            }
        }

        // Each shuttle state change may show a notification; see renderShuttleStateChange.
        onDemandMainViewModel.shuttleStateChange.observe(this) { renderShuttleStateChange(it) }

        requireView().findViewById<FloatingActionButton>(R.id.fabLocateMeOnDemand).setClickListenerOnce {

            // The map child may not be added yet, in which case only the tracking event below is
            // sent.
            val map = childFragmentManager.findFragmentByTag(OnDemandMapFragment::class.java.simpleName) as OnDemandMapFragment?

            map?.let {
                it.trackActiveUserIfNeeded()
                it.zoomToMyLocationClicked()
            }

            // Tagged with the current view state's screen name, which is null before the first
            // transition.
            val trackEventZoomToMyLocationClicked = EventTracking.createEvent("MSP ondemand locateme button tapped")
            trackEventZoomToMyLocationClicked.withOptional("Screen Name", trackingScreenName(viewState))
            trackEventZoomToMyLocationClicked.track()



        }

    }

    /**
     * Maps a shuttle state to a title and a description string. Only booked, no-show, rejected,
     * cancelled and accomplished show the notification bar; any other state shows nothing.
     */
    private fun renderShuttleStateChange(state: ShuttleState) {


        val stateLabels: Pair<Int, Int>? = when(state){
            ShuttleState.BOOKED -> Pair(R.string.ondemand_rider_checkout_label_booked, R.string.ondemand_rider_checkout_label_booked_description)
            ShuttleState.NO_SHOW -> Pair(R.string.ondemand_rider_ridestate_noshow, R.string.ondemand_rider_checkout_label_missed_ride_description)
            ShuttleState.REJECTED -> Pair(R.string.ondemand_rider_ridestate_rejected, R.string.ondemand_rider_ridestate_rejected_description)
            ShuttleState.CANCELLED -> Pair(R.string.ondemand_rider_ridestate_cancelled, R.string.ondemand_rider_ridestate_cancelled_description)
            ShuttleState.ACCOMPLISHED -> Pair(R.string.ondemand_rider_ridestate_accomplished, R.string.ondemand_rider_ridestate_accomplished_description)
            else -> null
        }

        stateLabels?.let { labels ->
            requireView().findViewById<NotificationBar>(R.id.generalNotification).show(
                    getString(labels.first),
                    getString(labels.second),
                    NotificationBar.Type.ADVICE,
                    true)
        }

    }

    /**
     * Sends a tracking event for collapsed ("minified") or expanded sheets only, along with the
     * current screen name.
     */
    private fun trackBottomSheetStateChange(newState: Int) {
        val eventTrackingState: String? = when (newState) {
            BottomSheetBehavior.STATE_COLLAPSED -> "minified"
            BottomSheetBehavior.STATE_EXPANDED -> "expanded"
            else -> null
        }

        eventTrackingState?.let {
            val trackEventBottomSheetState = EventTracking.createEvent( "MSP ondemand bottom sheet size changed")
            trackEventBottomSheetState.withOptional("Screen Name", trackingScreenName(viewState))
            trackEventBottomSheetState.withOptional("Size", eventTrackingState)
            trackEventBottomSheetState.track()
        }
    }

    /**
     * Returns early when the target state equals the current one. The first when styles the
     * toolbar: in active booking it shows a tinted back arrow, a grey background and the info
     * text; the other states use a null indicator, a transparent toolbar and hidden info. The
     * second when sets up the child fragments. Lookups by tag add a child only when it is missing,
     * so existing children are reused.
     */
    fun transitionTo(viewState: ViewState) {
        if (this.viewState == viewState) {
            return
        }

        when (viewState) {
            ViewState.ACTIVE_BOOKING -> {

                requireContext().let { context ->
                    val gridIndicator = context.getDrawableCompat(R.drawable.ondemand_rider_ic_back_arrow)
                    // SRC_ATOP keeps the arrow's shape from its alpha and fills it with the grey
                    // colour.
                    gridIndicator?.setColorFilter(getColorCompat(context, R.color.ondemand_rider_grey_7), PorterDuff.Mode.SRC_ATOP)
                    setActionBarHomeAsUpIndicator(gridIndicator) //To close
                }

                requireView().findViewById<Toolbar>(R.id.toolbarOnDemand).let { toolbar ->
                    toolbar.setBackgroundColor(requireContext().let { getColorCompat(it, R.color.ondemand_rider_grey) })
                    toolbar.findViewById<TextView>(R.id.tvOdToolbarInfo).apply { this.visible() }
                }

            }
            else -> {
                setActionBarHomeAsUpIndicator(null) //Back arrow
                requireView().findViewById<Toolbar>(R.id.toolbarOnDemand).let { toolbar ->
                    toolbar.setBackgroundColor(Color.TRANSPARENT)
                    toolbar.findViewById<TextView>(R.id.tvOdToolbarInfo).apply { this.gone() }
                }
            }
        }

        when (viewState) {
            // Hides checkout, adds the trip details to the sheet and the map if they are missing,
            // and expands the sheet to the height set in onViewCreated.
            ViewState.TRIP_OVERVIEW -> {
                requireView().findViewById<FrameLayout>(R.id.containerCheckout).gone()
                val tripOverview = R.id.containerBottomSheet
                childFragmentManager.findFragmentByTag(OnDemandTripDetailsFragment::class.java.simpleName) ?: run {
                    childFragmentManager.beginTransaction().replace(tripOverview, OnDemandTripDetailsFragment(), OnDemandTripDetailsFragment::class.java.simpleName).commit()
                }

                val mapFragment = R.id.containerMapFragment
                childFragmentManager.findFragmentByTag(OnDemandMapFragment::class.java.simpleName) ?: run {
                    childFragmentManager.beginTransaction().replace(mapFragment, OnDemandMapFragment(), OnDemandMapFragment::class.java.simpleName).commit()
                }
                bottomSheetBehaviorMain.state = BottomSheetBehavior.STATE_EXPANDED
            }
            // Removes the details and checkout children so they cannot be found again, puts the
            // active booking screen into the same sheet container, and collapses the sheet to a
            // 100 dp peek.
            ViewState.ACTIVE_BOOKING -> {
                requireView().findViewById<FrameLayout>(R.id.containerCheckout).gone()

                (childFragmentManager.findFragmentByTag(OnDemandTripDetailsFragment::class.java.simpleName) as OnDemandTripDetailsFragment?)?.let {
                    childFragmentManager.beginTransaction().remove(it).commit()
                }

                (childFragmentManager.findFragmentByTag(OnDemandCheckoutFragment::class.java.simpleName) as OnDemandCheckoutFragment?)?.let {
                    childFragmentManager.beginTransaction().remove(it).commit()
                }

                val activeBooking = R.id.containerBottomSheet
                childFragmentManager.findFragmentByTag(OnDemandActiveBookingFragment::class.java.simpleName) ?: run {
                    childFragmentManager.beginTransaction().replace(activeBooking, OnDemandActiveBookingFragment(), OnDemandActiveBookingFragment::class.java.simpleName).commit()
                }

                val mapFragment = R.id.containerMapFragment
                childFragmentManager.findFragmentByTag(OnDemandMapFragment::class.java.simpleName) ?: run {
                    childFragmentManager.beginTransaction().replace(mapFragment, OnDemandMapFragment(), OnDemandMapFragment::class.java.simpleName).commit()
                }

                //Reset the scroll of the bottom sheet
                requireView().findViewById<FrameLayout>(R.id.containerBottomSheet).scrollTo(0, 0)
                bottomSheetBehaviorMain.peekHeight = dpToPx(100)
                bottomSheetBehaviorMain.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            // Checkout overlays its own container; the sheet and map children are left in place,
            // so going back to the overview only hides this container.
            ViewState.CHECKOUT -> {
                val mapFragment = R.id.containerCheckout
                childFragmentManager.findFragmentByTag(OnDemandCheckoutFragment::class.java.simpleName) ?: run {
                    childFragmentManager.beginTransaction().replace(mapFragment, OnDemandCheckoutFragment(), OnDemandCheckoutFragment::class.java.simpleName).commit()
                }

                requireView().findViewById<FrameLayout>(R.id.containerCheckout).visible()
            }
        }
        // Assigned only after the children are set up, so updateMapPadding reads the new state
        // when it picks the top padding.
        this.viewState = viewState
        updateMapPadding()
    }

    /**
     * Returns a fixed tracking name for each state and null when no state has been set yet.
     */
    fun trackingScreenName(viewState : ViewState?) : String? {
        when(viewState) {
            ViewState.TRIP_OVERVIEW -> {
                return "Trip Details"
            }
            ViewState.CHECKOUT -> {
                return "Checkout"
            }
            ViewState.ACTIVE_BOOKING -> {
                return "Active Booking"
            }
            null -> {}
        }
        return null
    }

    /**
     * Does nothing until the map child exists. Top padding is the status bar height plus the
     * toolbar height in every state except the overview, which adds no toolbar height. Bottom
     * padding is the visible part of the sheet: parent height minus the sheet's y. Example: parent
     * 1800 px and sheet y 1300 gives 500.
     */
    fun updateMapPadding() {
        (childFragmentManager.findFragmentByTag(OnDemandMapFragment::class.java.simpleName) as OnDemandMapFragment?)?.let {

            val extraTopPadding =
                    if (viewState != ViewState.TRIP_OVERVIEW) {
                        requireView().findViewById<Toolbar>(R.id.toolbarOnDemand).height
                    } else 0


            val bottomSheet = requireView().findViewById<FrameLayout>(R.id.containerBottomSheet)

            val bs =
                    if (bottomSheet.parent == null || bottomSheet.parent !is ViewGroup) {
                        0f
                    } else {
                        (bottomSheet.parent as ViewGroup).height - bottomSheet.y
                    }
            it.setPadding(statusBarHeight + extraTopPadding, bs.roundToInt())
        }
    }

}

/**
 * Sets the height the view's layout gives it.
 */
private fun View.setHeight(height: Int) {
    // Writes the height into the existing params and assigns them back; assigning layoutParams
    // triggers a new layout, which the layout listeners in onViewCreated rely on.
    layoutParams = layoutParams.also { it.height = height }
}
