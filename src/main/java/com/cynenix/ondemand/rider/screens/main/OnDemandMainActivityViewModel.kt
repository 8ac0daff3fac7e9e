/*
 * Exposes the state of an on-demand trip, held by a TripMediator, as LiveData for the main screen,
 * and books that trip through the checkout flow inherited from CheckoutViewModel. Each derived
 * value is a projection of TripState built with liveData. Because liveData follows whichever
 * mediator tripMediator holds, initMediator replaces the source of all of them at once. The
 * mediator reports each transition to onStateChanged, which posts errors, tracks purchase results,
 * refreshes the trip search after a successful booking and reports changes of the active shuttle
 * step. A successful pin creation leads into book.
 */
package com.cynenix.ondemand.rider.screens.main

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cynenix.account.AccountManager
import com.cynenix.eventtracking.EventTracking
import com.cynenix.msp.checkout.CheckoutViewModel
import com.cynenix.network.Version
import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.network.OnDemandException
import com.cynenix.ondemand.rider.network.OnDemandTripSearchable
import com.cynenix.ondemand.rider.service.trips.Passenger
import com.cynenix.ondemand.rider.service.trips.RiderService
import com.cynenix.ondemand.rider.service.trips.ShuttleState
import com.cynenix.ondemand.rider.service.trips.ShuttleStep
import com.cynenix.ondemand.rider.service.trips.Step
import com.cynenix.ondemand.rider.service.trips.Trip
import com.cynenix.ondemand.rider.service.trips.TripMediator
import com.cynenix.ondemand.rider.service.trips.TripState
import com.cynenix.ondemand.rider.service.trips.Vehicle
import com.cynenix.pay.PaySdk
import com.cynenix.pay.PaymentOption
import com.cynenix.tools.SingleLiveEvent
import com.cynenix.utils.combineLatest
import com.cynenix.utils.format
import com.cynenix.utils.switchMap
import dagger.Lazy
import io.reactivex.Scheduler
import org.threeten.bp.Duration
import org.threeten.bp.Instant

@Suppress("TooManyFunctions")
class OnDemandMainActivityViewModel(
    val application: Application,
    paySdk: Lazy<PaySdk>,
    accountManager: Lazy<AccountManager>,
    val riderService: Lazy<RiderService>,
    val onDemandTripSearchable: Lazy<OnDemandTripSearchable>,
    ioScheduler: Scheduler,
    mainScheduler: Scheduler,
    version: Version
) : CheckoutViewModel(
    paySdk,
    accountManager,
    ioScheduler,
    mainScheduler,
    version
) {

    val tripMediator = MutableLiveData<TripMediator>()

    /**
     * Projections built here follow the mediator currently in tripMediator, so they keep working
     * after initMediator swaps it.
     */
    fun <T> liveData(projection: TripState.() -> T): LiveData<T> =
        tripMediator.switchMap { mediator -> mediator.liveData(projection).value }

    val trip: LiveData<Trip?> = liveData { trip }

    /**
     * Picks the first shuttle step not yet in an end state, or the last step if every step has
     * ended, and returns its vehicle; with no trip the result is null.
     */
    val vehicle: LiveData<Vehicle?> = liveData {
        trip?.steps(ShuttleStep::class.java)?.let {
            it.filter { !it.inEndState() }.firstOrNull() ?: it.lastOrNull()
        }?.vehicle
    }

    val passengers: LiveData<List<Passenger>> = liveData {
        // Pending passengers take precedence over the trip's own list, and an empty list is used
        // when neither exists.
        pendingPassengers ?: trip?.passengers ?: emptyList()
    }

    private val tripLoading: LiveData<Boolean> = liveData {
        // Reads as (dirty && !terminated) || updating || booking, because && binds tighter than
        // ||.
        dirty && terminated.not() || updating || booking
    }

    /**
     * The screen shows loading while any of the trip, the payment options or the pin is loading.
     */
    val loading: LiveData<Boolean> = combineLatest(tripLoading, paymentOptionsLoading, pinLoading) {
        tripUpdating, paymentOptionLoading, pinLoading ->
        tripUpdating || paymentOptionLoading || pinLoading
    }

    val selectedStepLiveData = MutableLiveData<Step>()

    /**
     * A trip is cancelable only if every shuttle step is both in a cancelable state and flagged
     * cancellable. No trip, or a trip with no shuttle steps, yields true.
     */
    val cancelable: LiveData<Boolean> = liveData {
        (trip?.steps(ShuttleStep::class.java)?.all { it.inCancelableState() && it.cancellable }) ?: true
    }

    private val _error = SingleLiveEvent<Throwable?>()
    val error: LiveData<Throwable?> = _error

    private val _shuttleStateChange = MutableLiveData<ShuttleState>()
    val shuttleStateChange: LiveData<ShuttleState> = _shuttleStateChange

    val tripCompanion: LiveData<String> = liveData {
        val ss = trip?.steps(ShuttleStep::class.java)
        // The first active shuttle step is shown, falling back to the first step. The
        // bookedPending and canceledPending flags override that step's state.
        val step = ss?.firstOrNull { it.inActiveState() } ?: ss?.first()
        if (bookedPending) {
            application.getString(R.string.ondemand_rider_ridestate_booking_in_progress)
        } else if (canceledPending) {
            application.getString(R.string.ondemand_rider_ridestate_cancelled)
        } else when (step?.shuttleState) {
            ShuttleState.BOOKING_IN_PROGRESS, ShuttleState.IN_BATCH ->
                application.getString(R.string.ondemand_rider_ridestate_booking_in_progress)
            // The departure countdown is the duration from now until the step departs. For
            // example, a departure five minutes ahead is formatted as five minutes.
            ShuttleState.BOOKED, ShuttleState.APPROACHING ->
                application.getString(
                    R.string.ondemand_rider_ridestate_approaching,
                    Duration.between(Instant.now(), step!!.departure()).format(application)
                )
            ShuttleState.ESTIMATE, ShuttleState.OFFER ->
                application.getString(R.string.ondemand_rider_ridestate_offer)
            ShuttleState.ARRIVED ->
                application.getString(R.string.ondemand_rider_ridestate_arrived)
            // While departed, the countdown runs to the step's arrival instead.
            ShuttleState.DEPARTED ->
                application.getString(
                    R.string.ondemand_rider_ridestate_departed,
                    Duration.between(Instant.now(), step!!.arrival()).format(application)
                )
            ShuttleState.ACCOMPLISHED ->
                application.getString(R.string.ondemand_rider_ridestate_accomplished)
            ShuttleState.REJECTED ->
                application.getString(R.string.ondemand_rider_ridestate_rejected)
            ShuttleState.CANCELLED ->
                application.getString(R.string.ondemand_rider_ridestate_cancelled)
            ShuttleState.NO_SHOW ->
                application.getString(R.string.ondemand_rider_ridestate_noshow)
            else ->
                application.getString(R.string.ondemand_rider_retrieving_data)
        }
    }

    /**
     * Batching is true when a dirty state has no trip yet or a booking is pending. Without a trip
     * it is otherwise false. With a trip it is true only if every shuttle step is booking in
     * progress or in a batch.
     */
    val batching: LiveData<Boolean> = liveData {
        val hasNoTrip = trip == null
        val inactiveTrip = hasNoTrip && dirty

        when {
            inactiveTrip || bookedPending -> true
            hasNoTrip -> false
            else -> trip?.steps(ShuttleStep::class.java)?.all {
                it.inState(ShuttleState.BOOKING_IN_PROGRESS, ShuttleState.IN_BATCH)
            } ?: false
        }
    }

    private fun onStateChanged(oldState: TripState, newState: TripState, e: Exception?) {

        if (e != null) {
            // The error counts as terminal only if the mediator's current state is clean and
            // terminated; with no mediator it is false.
            val wasTerminal = tripMediator.value?.getState()?.let { !it.dirty && it.terminated } ?: false
            _error.value = OnDemandException(
                application.getString(RiderService.localize(e)),
                wasTerminal,
                e
            )
        }

        // Collects booking errors only for steps that newly have one. A step whose same-uuid step
        // in the old trip already had an error is dropped. For example, if old step A erred and
        // new steps A and B both err, only B's error remains.
        val roError = newState.trip?.let { newTrip ->
            newTrip.steps(ShuttleStep::class.java)
                .filter { it.bookingError != null }
                .filterNot { step ->
                    (oldState.trip?.steps?.find { it.uuid == step.uuid } as? ShuttleStep)?.bookingError != null
                }.map { requireNotNull(it.bookingError) }
        }

        // Only the first new booking error is posted. It is set after any exception error above.
        if (roError != null && roError.isNotEmpty()) {
            _error.value = OnDemandException(
                application.getString(RiderService.localize(roError.first())),
                true
            )
        }

        // A booking has finished when the booking flag drops from true to false. The exception
        // then decides whether failure or success is tracked.
        if (oldState.booking && !newState.booking) {
            if (e != null) {
                EventTracking.createEvent("Ticket purchased")
                    .with("Type", "ondemand")
                    .with("State", "Failure")
                    .track()
            } else {
                EventTracking.createEvent("Ticket purchased")
                    .with("Type", "ondemand")
                    .with("State", "Success")
                    .withOptional("Currency", newState.trip?.price?.currency?.currencyCode)
                    .withOptional("Price", newState.trip?.price?.grossValue?.toString())
                    .track()

                // After a successful booking the running trip search is disposed and its state
                // cleared before refresh starts a new search.
                val onDemandTripSearchable = onDemandTripSearchable.get()
                onDemandTripSearchable.tripSearchDisposable?.dispose()
                onDemandTripSearchable.stateLiveData.value = null

                onDemandTripSearchable.refresh()
            }
        }

        oldState.trip?.let { oldTrip ->
            val oldActiveStep = oldTrip.steps(ShuttleStep::class.java).firstOrNull {
                it.inActiveState()
            } ?: oldTrip.steps(ShuttleStep::class.java).lastOrNull()
            // Null if the new trip lacks a step with the old active step's uuid.
            val newActiveStep = newState.trip?.steps(ShuttleStep::class.java)?.firstOrNull {
                it.uuid == oldActiveStep?.uuid
            }
            // Nothing is posted when the old trip is null or the active step's state is unchanged.
            if (oldActiveStep?.shuttleState != newActiveStep?.shuttleState) {
                _shuttleStateChange.value = newActiveStep?.shuttleState
            }
        }
    }

    /** book the current trip with the selected payment option and the given pin */
    fun book(userPin: String?) {
        val selectedPaymentOption = selectedPaymentOption.value

        // Google Pay is rejected with an exception. A payment profile together with a pin books
        // with both; any other case calls book() without arguments. Without a mediator nothing
        // happens.
        if (selectedPaymentOption is PaymentOption.GooglePayOption) {
            throw IllegalArgumentException("GPay not supported yet!")
        }
        val paymentProfileId = (selectedPaymentOption as? PaymentOption.PaymentProfileOption)?.id
        if (paymentProfileId != null && userPin != null) {
            tripMediator.value?.book(paymentProfileId, userPin)
        } else {
            tripMediator.value?.book()
        }
    }

    fun initMediator(mediator: TripMediator?) {
        // reset observers of old trip mediator
        this.tripMediator.value?.removeObserver(::onStateChanged)

        // set new trip mediator, reset errors and observe trip state changes
        this.tripMediator.value = mediator
        // The mediator must not be null.
        mediator!!.addTransientObserver(::onStateChanged)
        // Errors from a previous mediator are cleared once a new one registers.
        _error.value = null // forget errors on register
    }

    override fun onCleared() {
        super.onCleared()
        // Detaches from the mediator so it no longer calls back into this cleared view model.
        tripMediator.value?.removeObserver(::onStateChanged)
    }

    override fun onPinCreateFailure(cause: Throwable) {
        // A failed pin creation is posted as a screen error.
        _error.value = cause
    }

    override fun onPinCreateSuccess(pin: String) {
        // A created pin completes the booking with it.
        book(pin)
    }
}
