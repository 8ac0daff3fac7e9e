/*
 * Shows the rider's active booking, including the vehicle header, passenger count, list of trip
 * steps and batching header with its cancel button. Views are driven by LiveData from a view model
 * shared through the parent fragment, and the same trip data also decides when an open cancel
 * dialog is closed. While a shuttle step is ARRIVED and Bluetooth is on, the ride id is advertised
 * over Bluetooth LE. Advertising stops when no step is ARRIVED or the screen stops, and Bluetooth
 * is disabled if a stored flag says it was off. Confirming the themed cancel dialog cancels the
 * trip through the view model's trip mediator.
 */
package com.cynenix.ondemand.rider.screens.booking

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.eventtracking.EventTracking
import com.cynenix.keyvaluestore.KeyValueStore
import com.cynenix.msp.Navigator
import com.cynenix.navigation.BackPressListener
import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.network.OnDemandRiderSdk
import com.cynenix.ondemand.rider.network.pushnotifications.OnDemandPushMessagesPublisher
import com.cynenix.ondemand.rider.rideadvertiser.BtLeRideAdvertiserProvider
import com.cynenix.ondemand.rider.screens.main.OnDemandMainActivityViewModel
import com.cynenix.ondemand.rider.screens.trips.OnDemandTripDetailsStepAdapter
import com.cynenix.ondemand.rider.screens.virtualstop.OnDemandVirtualStopViewActivity
import com.cynenix.ondemand.rider.screens.virtualstop.StopType
import com.cynenix.ondemand.rider.service.trips.Place
import com.cynenix.ondemand.rider.service.trips.ShuttleState
import com.cynenix.ondemand.rider.service.trips.ShuttleStep
import com.cynenix.ondemand.rider.service.trips.Step
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.ThemeDialogFragment
import com.cynenix.utils.combineLatest
import com.cynenix.utils.distinctUntilChanged
import com.cynenix.utils.filter
import com.cynenix.utils.map
import com.cynenix.utils.observe
import com.cynenix.utils.setClickListenerOnce
import com.squareup.picasso.Picasso
import unnamed.ActiveBookingNavigationLambda
import unnamed.StepStopLambda
import dagger.android.support.DaggerFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.ondemand_rider_fragment_active_booking.*
import timber.log.Timber
import javax.inject.Inject

/**
 * Receives the cancel dialog's button callbacks, because the dialog is shown in this fragment's
 * childFragmentManager, and answers the host's back presses.
 */
class OnDemandActiveBookingFragment :
    DaggerFragment(),
    ThemeDialogClickListener,
    BackPressListener {

    /**
     * Injected by Dagger. It must be set before onDemandMainViewModel is first read, which happens
     * lazily.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the parent fragment, so sibling fragments under the same parent share this
     * instance. requireNotNull throws if this fragment has no parent fragment. The lazy is
     * unsynchronized, and the uses shown here all run in lifecycle callbacks and view listeners.
     */
    val onDemandMainViewModel: OnDemandMainActivityViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireNotNull(parentFragment), viewModelFactory).get(OnDemandMainActivityViewModel::class.java)
    }

    @Inject
    lateinit var pushMessagesPublisher: OnDemandPushMessagesPublisher

    @Inject
    lateinit var keyValueStore: KeyValueStore

    @Inject
    lateinit var onDemandRiderSdk: OnDemandRiderSdk

    @Inject
    lateinit var navigator: Navigator

    /**
     * Replaced on each onStart and disposed in onStop.
     */
    private var pushMessagesObservable: Disposable? = null
    /**
     * Holds the most recently shown cancel dialog, even after it is dismissed.
     */
    private var cancelRideDialog: ThemeDialogFragment? = null

    /**
     * getDefaultAdapter returns null on devices without Bluetooth, which the state check in
     * onViewCreated handles.
     */
    internal val btAdapter by lazy { BluetoothAdapter.getDefaultAdapter() }
    /**
     * Created on first use. requireContext throws if the fragment is not attached at that moment.
     */
    internal val btLeRideAdvertiserProvider by lazy { BtLeRideAdvertiserProvider(requireContext()) }

    /**
     * Collects the keyValueStore clear subscriptions and is cleared in onDestroyView. clear,
     * unlike dispose, leaves the container usable for the next view.
     */
    internal val keyValueStoreDisposable = CompositeDisposable()

    /**
     * Lives as long as the fragment, so it outlives each view. onDestroyView detaches it from the
     * RecyclerView.
     */
    private val tripAdapter = OnDemandTripDetailsStepAdapter(
        showSectionHeaders = true
    )

    /**
     * Publishes the tapped step to the shared view model so other observers can react to it, then
     * logs its mode and position.
     */
    private val stepClickListener: ((Step, index: Int) -> Unit) = { step, index ->
        onDemandMainViewModel.selectedStepLiveData.value = step

        EventTracking.createEvent("MSP ondemand step tapped")
            .apply { map["Screen Name"] = "Active Booking" }
            .with("Mode", step.mode)
            .with("Index", index.toString())
            .track()
    }

    /**
     * Returns true only while the cancel dialog is showing.
     */
    override fun onBackPressed(): Boolean {
        return cancelRideDialog?.isVisible == true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ondemand_rider_fragment_active_booking, container, false)
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so detaching it stops the adapter from keeping the
        // destroyed RecyclerView reachable.
        rvActiveBooking.adapter = null
        keyValueStoreDisposable.clear()
        super.onDestroyView()
    }

    /**
     * Only the "cancel_dialog" tag is handled. If there is no trip mediator, nothing is cancelled
     * but the confirmation event is still tracked.
     */
    override fun onPrimaryClick(tag: String?, extra: Bundle?) {
        when (tag) {
            "cancel_dialog" -> {
                onDemandMainViewModel.tripMediator.value?.cancel()
                EventTracking.createEvent("MSP ondemand cancel dialog cancellation confirmed").track()
            }
        }
    }

    override fun onDialogCancel(tag: String?) {
    }

    override fun onSecondaryClick(tag: String?) {
    }

    override fun onTernaryClick(tag: String?) {
    }

    override fun onStart() {
        super.onStart()

        // Disposing first ensures at most one subscription exists at a time.
        pushMessagesObservable?.dispose()
        // Push messages are consumed without being shown while this screen is started
        pushMessagesObservable = pushMessagesPublisher.observeEvents()
            .subscribe(
                { (actionId, tripId) -> },
                { t ->
                    Timber.e("There was an error showing the push message. $t")
                }
            )

        // Logs the active-user event when the screen starts while a shuttle step is active.
        trackActiveUserIfNeeded()
    }

    override fun onStop() {
        super.onStop()
        pushMessagesObservable?.dispose()
        // Advertising is stopped whenever the screen is no longer started.
        stopBtRideAdvertising()
    }

    @SuppressLint("SharedPreferencesUsage")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The open event is tracked only on first creation, not when the view is restored with
        // saved state.
        if (savedInstanceState == null) {
            EventTracking.createEvent("MSP ondemand opened")
                .apply { map["Screen Name"] = "Active Booking" }
                .track()
        }

        onDemandMainViewModel.batching.observe(viewLifecycleOwner) { }

        // map plus distinctUntilChanged means the image reloads only when the picture URL itself
        // changes.
        onDemandMainViewModel.vehicle
            .map { it?.pictureUrl }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { image ->
                loadVehicleImage(image)
            }

        onDemandMainViewModel.vehicle
            .map { it?.model }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { model ->
                tvActiveBookingHeaderModel.text = model
            }

        onDemandMainViewModel.vehicle
            .map { it != null }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { hasVehicle ->
                tvActiveBookingHeaderTitle.isVisible = hasVehicle
                // With no vehicle assigned yet, the heading text is shown instead of the vehicle
                // label.
                tvVehicleLabel.text =
                    if (hasVehicle) getString(R.string.ondemand_rider_active_booking_vehicle_label) else getString(R.string.ondemand_rider_active_booking_heading_title_new)
            }

        onDemandMainViewModel.vehicle
            .map { it?.socialDistancingMaxCapacity }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { capacity ->
                tvCapacityValue.text = "$capacity"
            }

        onDemandMainViewModel.passengers.observe(viewLifecycleOwner) { passengers ->
            ondemand_rider_tv_passenger_count.text = passengers.size.toString()
        }

        // Clears the Bluetooth-was-off flag when the view is created, so a value left over from an
        // earlier session cannot make stopBtRideAdvertising disable the adapter.
        keyValueStore
            .clear("com.cynenix.ondemand.rider.ONDEMAND_PREF_BT_STATE_WAS_OFF")
            .subscribe()
            .addTo(keyValueStoreDisposable)

        @Suppress("DEPRECATION")
        onDemandMainViewModel.liveData {
            // Yields the ride id of the first ARRIVED shuttle step. It is null when there is no
            // trip or no shuttle step has arrived.
            trip?.steps(ShuttleStep::class.java)?.firstOrNull { it.inState(ShuttleState.ARRIVED) }?.rideId
        }
            .observe(viewLifecycleOwner) { rideId ->
                if (rideId == null) {
                    stopBtRideAdvertising()
                } else {
                    // A null adapter or one that is off or turning off skips advertising for this
                    // emission but does not stop any advertising already running.
                    when (btAdapter?.state) {
                        null, BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_TURNING_OFF
                        -> return@observe
                    }

                    btLeRideAdvertiserProvider.advertise(rideId)
                }
            }

        ondemand_rider_active_booking_header_batching_icon
            .setImageDrawable(onDemandRiderSdk.icon())
        ondemand_rider_active_booking_header_batching_service_name.text =
            context?.let { ctx ->
                val appInfo = ctx.applicationInfo
                // A labelRes of 0 means the application label has no resource, so the
                // non-localized label is used instead. When context is null, the text is set to
                // null.
                if (appInfo.labelRes == 0) {
                    appInfo.nonLocalizedLabel.toString()
                } else {
                    ctx.getString(appInfo.labelRes)
                }
            }

        // The batching header and the main container are mutually exclusive.
        onDemandMainViewModel.batching.observe(viewLifecycleOwner) {
            contActiveBookingHeaderBatching.isVisible = it
            contActiveBookingContainer.isVisible = !it
        }

        // The cancel button is shown only when the trip is cancelable and batching is on at the
        // same time.
        combineLatest(onDemandMainViewModel.cancelable, onDemandMainViewModel.batching) { cancelable, batching -> cancelable to batching }
            .observe(viewLifecycleOwner) { (cancelable, batching) ->
                ondemand_rider_active_booking_header_batching_cancel_button.isVisible = cancelable && batching
            }

        ondemand_rider_active_booking_header_batching_cancel_button
            .setClickListenerOnce {
                cancel()
            }

        // The shuttle section's action cancels the ride, the transit section's opens the tickets.
        tripAdapter.onShuttleActionClickListener = ActiveBookingNavigationLambda(0, this)
        tripAdapter.onTransitActionClickListener = ActiveBookingNavigationLambda(1, this)

        // itemAnimator is null, so rows change without animation when the list is resubmitted on
        // every trip update.
        rvActiveBooking.layoutManager = LinearLayoutManager(activity)
        rvActiveBooking.adapter = tripAdapter
        rvActiveBooking.itemAnimator = null

        rvActiveBooking.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // SETTLING follows a fling or smooth scroll, so one event is logged per fling.
                // findFirstCompletelyVisibleItemPosition returns -1 when no row is fully visible.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    trackActiveUserIfNeeded()
                    val firstVisible =
                        (recyclerView.layoutManager as LinearLayoutManager)
                            .findFirstCompletelyVisibleItemPosition()
                    EventTracking.createEvent("MSP ondemand scrolled")
                        .with("Index", firstVisible.toString())
                        .track()
                }
            }
        })

        tripAdapter.onStepClickListener = stepClickListener

        onDemandMainViewModel.trip.observe(viewLifecycleOwner) {
            // When there is no trip, null is submitted.
            tripAdapter.submitList(it?.steps)
        }
        tripAdapter.onStopStartClickListener = StepStopLambda(0, this)
        tripAdapter.onStopEndClickListener = StepStopLambda(1, this)

        // The cancel dialog is closed once the trip is gone or no longer fully cancelable
        onDemandMainViewModel.trip
            .filter { tripData ->
                tripData == null || tripData.steps(ShuttleStep::class.java).all { it.inCancelableState() }.not()
            }
            .observe(viewLifecycleOwner) {
                cancelRideDialog?.dismiss()
            }
    }

    internal fun cancel() {
        // Each call builds and shows a new dialog and replaces the stored reference.
        cancelRideDialog =
            ThemeDialogFragment.createInstance(
                getString(R.string.ondemand_rider_cancel_ride_dialog_label),
                getString(R.string.ondemand_rider_cancel_ride_dialog_info),
                getString(R.string.ondemand_rider_checkout_label_yes),
                getString(R.string.ondemand_rider_checkout_label_no),
                null,
                "cancel_dialog"
            ).also { it.show(childFragmentManager, "cancel_dialog") }

        EventTracking.createEvent("MSP ondemand cancel dialog opened").track()
        // Forces the show transaction to run now, so the dialog's Dialog exists before the cancel
        // listener is attached. Without this, dialog could still be null and the listener would be
        // skipped.
        childFragmentManager.executePendingTransactions()
        // Fires on back press or outside touch, not on the dialog's buttons.
        cancelRideDialog?.dialog?.setOnCancelListener {
            EventTracking.createEvent("MSP ondemand cancel dialog closed").track()
        }
    }

    internal fun loadVehicleImage(url: String?) {
        // A null or malformed URL falls back to the bundled shuttle image. A valid URL uses that
        // same image as placeholder and error image while Picasso loads.
        if (url == null) {
            imgCarModel.setImageResource(R.mipmap.ondemand_rider_img_shuttle)
        } else if (!URLUtil.isValidUrl(url)) {
            imgCarModel.setImageResource(R.mipmap.ondemand_rider_img_shuttle)
            Timber.e("Invalid $url Image URL")
        } else {
            Picasso.with(activity)
                .load(url)
                .noFade()
                .placeholder(R.mipmap.ondemand_rider_img_shuttle)
                .error(R.mipmap.ondemand_rider_img_shuttle)
                .into(imgCarModel)
        }
    }

    internal fun startStopActivity(place: Place, type: StopType) {
        // Pickup is "true" only for the origin stop.
        EventTracking.createEvent("MSP ondemand virtual stop picture opened")
            .with("Pickup", (type == StopType.ORIGIN_STOP).toString())
            .track()

        val intent = Intent(requireContext(), OnDemandVirtualStopViewActivity::class.java)
        intent.putExtra("com.cynenix.ondemand.rider.RIDE_STOP", place)
        intent.putExtra("com.cynenix.ondemand.rider.RIDE_STOP_TYPE", type)
        startActivity(intent)
    }

    @SuppressLint("SharedPreferencesUsage")
    fun stopBtRideAdvertising() {
        btLeRideAdvertiserProvider.advertise(null)

        val wasOff = keyValueStore
            .getBoolean("com.cynenix.ondemand.rider.ONDEMAND_PREF_BT_STATE_WAS_OFF")
            .defaultIfEmpty(false)
            .blockingGet()

        if (wasOff) {
            btAdapter.disable()
        }

        keyValueStore
            .clear("com.cynenix.ondemand.rider.ONDEMAND_PREF_BT_STATE_WAS_OFF")
            .subscribe()
            .addTo(keyValueStoreDisposable)
    }

    internal fun trackActiveUserIfNeeded() {
        // Returns without tracking when there is no trip. Called from onStart and after each
        // settling scroll.
        val shuttleSteps = onDemandMainViewModel.trip.value?.steps(ShuttleStep::class.java) ?: return

        if (shuttleSteps.any { it.inActiveState() }) {
            EventTracking.createEvent("User is active while booking").track()
        }
    }
}
