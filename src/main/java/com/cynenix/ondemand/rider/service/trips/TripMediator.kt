/*
 * Keeps the client-side state of one trip and runs its server calls. Public methods check the
 * current TripState, set an in-progress flag and queue a numbered work item on
 * TripMediatorExecutor under this instance's key; the queued blocks call TripsRest and write
 * results back through setState. setState is the one place state changes: it re-evaluates
 * push-notification subscriptions, optionally restarts a 30-second poll timer and passes old and
 * new state to observers. Trip notifications and the poll timer lead into fetch, and vehicle
 * notifications into setState, while every mutation of state and observers happens under the
 * mediator's monitor and network calls with their 5-second retry sleeps run outside it.
 */
package com.cynenix.ondemand.rider.service.trips

import android.os.Handler
import androidx.lifecycle.LiveData
import com.cynenix.eventtracking.EventTracking
import com.cynenix.ondemand.rider.service.HttpException
import com.cynenix.ondemand.rider.service.bodyOrThrowHttpException
import com.cynenix.ondemand.rider.service.throwHttpException
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * tripId is held apart from trip so a mediator can exist before its trip is loaded; with dirty
 * true the init block queues a fetch immediately.
 */
@Suppress("TooManyFunctions")
class TripMediator internal constructor(
    private val rest: TripsRest,
    private val notificationReceiver: NotificationReceiver,
    val tripId: String,
    trip: Trip?,
    dirty: Boolean
) {

    /**
     * Takes tripId from the trip's uuid and defaults dirty to true, so a mediator built this way
     * refetches the trip on creation even though a copy is supplied.
     */
    constructor(rest: TripsRest, notificationReceiver: NotificationReceiver, trip: Trip, dirty: Boolean = true) : this(
        rest, notificationReceiver, trip.uuid, trip, dirty
    )

    /**
     * Key under which this mediator's items are offered to and removed from the shared
     * TripMediatorExecutor, so removeAll only touches this instance's entries.
     */
    private val executorKey = System.identityHashCode(this)
    /**
     * Kept in registration order; setState notifies a snapshot of this list.
     */
    private val observers = mutableListOf<ObserverHandler>()
    private var state = TripState(trip = trip, dirty = dirty)
    /**
     * Pending 30-second poll timer; replaced only when setState runs with schedule true, and
     * cleared when it fires.
     */
    private var pollDisposable: Disposable? = null

    /**
     * The current state held by the trip mediator.
     */
    fun getState(): TripState = synchronized { state }

    /**
     * Runs after the property initializers above, so executorKey and state exist before a callback
     * can fire or a fetch is queued.
     */
    init {
        notificationReceiver.setVehicleNotificationCallback(::onVehicleNotification)
        notificationReceiver.setTripNotificationCallback(::onTripNotification)
        if (dirty) {
            queueFetchTrip()
        }
    }

    // region callbacks
    /**
     * Adds an observer for state changes, invoked through a new [Handler].
     *
     * @param observer Observer invoked during state changes.
     */
    fun addObserver(observer: (old: TripState, new: TripState, exception: Exception?) -> Unit) {
        // Handler() binds to the calling thread's Looper, so this overload must be called on a
        // Looper thread, and the observer then runs on that thread.
        synchronized { addObserver(Handler(), observer, false) }
    }

    /**
     * Adds an observer for state changes.
     *
     * @param handler Handler to use to invoke the observer or null.
     * @param observer Observer invoked during state changes.
     */
    fun addObserver(handler: Handler?, observer: (old: TripState, new: TripState, exception: Exception?) -> Unit) {
        // A null handler makes the observer run directly on whichever thread calls setState, while
        // the mediator's lock is held.
        synchronized { addObserver(handler, observer, false) }
    }

    /**
     * Adds a transient observer for state changes, invoked through a new [Handler].
     * Transient observers do not keep the trip active.
     *
     * @param observer Transient observer that does not keep trip updates in the background.
     */
    fun addTransientObserver(observer: (old: TripState, new: TripState, exception: Exception?) -> Unit) {
        synchronized { addObserver(Handler(), observer, true) }
    }

    /**
     * Removes an observer for state changes.
     */
    fun removeObserver(observer: (old: TripState, new: TripState, exception: Exception?) -> Unit) = synchronized {
        // Set once any removed entry was non-transient, since only those affect isActive and so
        // the notification subscription.
        var removeTransients = false
        observers.iterator().let {
            while (it.hasNext()) {
                val handler = it.next()
                // Every entry with an equal observer is removed, not only the first.
                if (handler.observer == observer) {
                    it.remove()
                    if (removeTransients || !handler.transient) {
                        removeTransients = true
                    }
                }
            }
        }
        if (removeTransients) {
            notificationsSubscribeOrUnsubscribe()
        }
    }

    /**
     * Gets LiveData containing a projection of the current trip state.
     */
    fun <T> liveData(projection: (TripState) -> T): Lazy<LiveData<T>> = lazy {
        // Built on first access of the Lazy; each active period registers a handler-less observer
        // and each inactive period removes it.
        object : LiveData<T>() {

            /**
             * Runs on the thread that calls setState, hence postValue rather than setValue;
             * posting is skipped when the projection equals the current value.
             */
            private val observer = { _: TripState, new: TripState, _: Exception? ->
                projection(new).also {
                    if (it != value) {
                        postValue(it)
                    }
                }
                Unit
            }

            override fun onActive() {
                // Seeding and registering under the same lock keeps a setState from slipping in
                // between reading the state and adding the observer.
                synchronized {
                    projection(getState()).also {
                        if (it != value) {
                            postValue(it)
                        }
                    }
                    // Registered as non-transient, so an active LiveData keeps the trip active and
                    // its notifications subscribed.
                    addObserver(null, observer)
                }
            }

            override fun onInactive() {
                synchronized { removeObserver(observer) }
            }
        }
    }
    // endregion

    // region start, cancel

    /**
     * Book a shuttle trip.
     */
    fun book(paymentProfileId: String?, userPin: String?) {
        synchronized { book(BookingRequest(paymentProfileId, userPin)) }
    }

    /**
     * Book a shuttle trip with a default booking request.
     */
    fun book() {
        synchronized { book(BookingRequest()) }
    }

    /**
     * Cancels a booked trip.
     */
    fun cancel() {
        synchronized {
            assertNotTerminated()
            assertNotDirty()
            assertNotUpdating()
            assertNotBooking()
            assertNotCancelling()
            assertHasTrip()
            // Setting the flag before queuing makes a second cancel or book, or an update, fail
            // its guards until cancelTrip clears it; no poll is scheduled here.
            setState(state.copy(canceling = true))
            queueCancelTrip()
        }
    }

    // endregion

    // region modify
    /**
     * Update trips passenger list.
     *
     * @param passengers List of passengers for the trip.
     */
    fun update(passengers: List<Passenger>) {
        // Unlike book and cancel, no guard against an update in progress, so a new passenger list
        // may replace one still being sent.
        synchronized {
            assertNotTerminated()
            assertNotDirty()
            assertNotBooking()
            assertNotCancelling()
            assertHasTrip()
            setState(state.copy(pendingPassengers = passengers), null, false)
            // Drops any update item still queued for this mediator, so at most one is waiting;
            // that run reads pendingPassengers and so sends the latest list.
            TripMediatorExecutor.removeAll(4)
            queueUpdateTrip()
        }
    }
    // endregion

    // region internal
    private fun <T> synchronized(block: () -> T) = synchronized(this) {
        block()
    }

    /**
     * Drives both the notification subscription and polling: a trip awaiting cancel confirmation,
     * or one watched only by transient observers, counts as inactive.
     */
    fun isActive() = (state.active || state.booking || state.bookedPending)
            && !state.terminated && !state.canceledPending && observers.any { !it.transient }

    /**
     * queueItem.item is the number chosen in the queue methods: 1 fetch, 2 cancel, 3 book, 4
     * update.
     */
    private fun TripMediatorExecutor.offer(queueItem: QueueItem) {
        offer(executorKey, queueItem)
    }

    private fun TripMediatorExecutor.removeAll(item: Int) {
        removeAll(executorKey) { (it as QueueItem).item == item }
    }

    private fun addObserver(
        handler: Handler?,
        observer: (old: TripState, new: TripState, exception: Exception?) -> Unit,
        transient: Boolean
    ) {
        synchronized {
            // Removing first makes re-adding an observer replace its handler and transient flag
            // instead of creating a duplicate.
            removeObserver(observer)
            observers.add(ObserverHandler(handler, observer, transient))
            if (!transient) {
                notificationsSubscribeOrUnsubscribe()
            }
        }
    }

    private fun book(bookingRequest: BookingRequest) {
        synchronized {
            assertNotTerminated()
            assertNotDirty()
            assertNotUpdating()
            assertNotBooking()
            assertNotCancelling()
            assertHasTrip()
            setState(state.copy(booking = true))
            queueBookTrip(bookingRequest)
        }
    }

    private fun setState(
        newState: TripState,
        exception: Exception? = null,
        schedule: Boolean = false
    ) {
        synchronized {
            val oldState = state
            state = newState
            // Subscription follows every state change; for example canceledPending becoming true
            // makes isActive false and unsubscribes.
            notificationsSubscribeOrUnsubscribe()
            if (schedule) {
                // Disposing any earlier timer keeps at most one poll pending; with schedule false
                // an existing timer is left running.
                pollDisposable?.dispose()
                pollDisposable =
                    if (isActive()) {
                        // Single.timer emits on RxJava's computation scheduler by default, so
                        // onPollTimer runs off the caller's thread.
                        Single.timer(30, TimeUnit.SECONDS)
                            .subscribe(Consumer { onPollTimer(it) }, Functions.ON_ERROR_MISSING)
                    } else {
                        null
                    }
            }
            // Iterates a copy so an observer invoked directly can add or remove observers without
            // a ConcurrentModificationException.
            observers.toList().forEach {
                it.onState(oldState, newState, exception)
            }
        }
    }

    private fun onPollTimer(tick: Any) {
        synchronized {
            // The fired timer needs no disposal; a later schedule sees null and simply starts a
            // new one.
            pollDisposable = null
            if (isActive()) {
                synchronized { fetch() }
            }
        }
    }

    /**
     * These guards throw IllegalStateException to the public caller before any setState, so a
     * rejected call leaves state untouched.
     */
    private fun assertHasTrip() {
        if (state.trip == null)
            throw IllegalStateException("No trip.")
    }

    private fun assertNotTerminated() {
        if (state.terminated)
            throw IllegalStateException("Trip is terminated.")
    }

    private fun assertNotDirty() {
        if (state.dirty)
            throw IllegalStateException("Trip is in dirty state and cannot be booked.")
    }

    private fun assertNotUpdating() {
        if (state.updating)
            throw IllegalStateException("Update in progress.")
    }

    private fun assertNotBooking() {
        if (state.booking)
            throw IllegalStateException("Booking in progress.")
    }

    private fun assertNotCancelling() {
        if (state.canceling)
            throw IllegalStateException("Cancellation in progress.")
    }

    /**
     * Dropping already queued fetch items first collapses a burst of notifications and timer ticks
     * into a single fetch.
     */
    private fun fetch() {
        assertNotTerminated()
        TripMediatorExecutor.removeAll(1)
        queueFetchTrip()
    }

    private fun queueFetchTrip() {
        TripMediatorExecutor.offer(QueueItem(1, ::fetchTrip))
    }

    private fun queueBookTrip(bookingRequest: BookingRequest) {
        // The request is captured in a lambda because QueueItem blocks take no arguments.
        val action = { bookTrip(bookingRequest) }
        TripMediatorExecutor.offer(QueueItem(3, action))
    }

    private fun queueCancelTrip() {
        TripMediatorExecutor.offer(QueueItem(2, ::cancelTrip))
    }

    private fun queueUpdateTrip() {
        TripMediatorExecutor.offer(QueueItem(4, ::updateTrip))
    }

    private fun onTripNotification(tripId: String): Unit = synchronized {
        // Notifications for other trip ids are ignored, as are any after termination.
        if (this.tripId == tripId && !state.terminated) {
            synchronized { fetch() }
        }
    }

    /**
     * Each of these handlers replaces the whole state with one holding no trip and dirty false,
     * dropping every in-progress flag, and passes the HTTP error to observers.
     */
    private fun onTripUnauthorized(cause: HttpException): Unit = synchronized {
        setState(TripState(null, false), cause)
    }

    private fun onTripForbidden(cause: HttpException): Unit = synchronized {
        setState(TripState(null, false), cause)
    }

    private fun onTripNotFound(cause: HttpException): Unit = synchronized {
        setState(TripState(null, false), cause)
    }

    private fun onTripUnavailable(cause: HttpException): Unit = synchronized {
        setState(TripState(null, false), cause)
    }

    /**
     * Reloads the trip after an ambiguous failure, retrying every 5 seconds until a body arrives
     * or a 401, 403, 404 or 422 NOT_AVAILABLE ends it; any other HTTP code or IOException leads to
     * another attempt. recovered runs under the lock with the fresh trip.
     */
    private fun recoverTrip(recovered: (Trip) -> Unit) {
        while (true) {
            try {
                // This call is itself a fetch, so queued fetch items are redundant and dropped on
                // each attempt.
                TripMediatorExecutor.removeAll(1)
                val trip = rest.get(tripId).execute().bodyOrThrowHttpException()!!
                synchronized { recovered(trip) }
                return
            } catch (e: HttpException) {
                when (e.code) {
                    401 -> {
                        onTripUnauthorized(e)
                        return
                    }
                    403 -> {
                        onTripForbidden(e)
                        return
                    }
                    404 -> {
                        onTripNotFound(e)
                        return
                    }
                    // A 422 with any other error code falls through to the retry.
                    422 -> if (e.error?.code == "NOT_AVAILABLE") {
                        onTripUnavailable(e)
                        return
                    }
                }
            } catch (e: IOException) {
                Timber.w(e, "Could not recover trip. Retry...")
                // swallow exception and retry in 5 seconds
            }
            // Sleeps the calling thread without holding the mediator's lock, so other callers can
            // still change state meanwhile.
            Thread.sleep(5000)
        }
    }

    private fun onVehicleNotification(
        vehicleId: String,
        location: Location,
        heading: Float?
    ) {
        synchronized {
            // ignore until the trip has been fetched
            val trip = state.trip ?: return@synchronized
            // Only ShuttleSteps whose vehicle id matches are rebuilt with the new location, and a
            // null heading keeps the previous one; all other steps pass through unchanged.
            val steps = trip.steps.map {
                if (it is ShuttleStep) {
                    val v = it.vehicle
                    if (v != null && v.id == vehicleId) {
                        // update vehicle
                        val newVehicle = Vehicle(
                            v.id,
                            v.licensePlate,
                            v.model,
                            location,
                            heading ?: v.heading,
                            v.pictureUrl,
                            v.socialDistancingMaxCapacity
                        )
                        ShuttleStep(
                            it.uuid,
                            it.distance,
                            it.geometry,
                            it.departureTime,
                            it.arrivalTime,
                            it.start,
                            it.end,
                            it.expectedDepartureTime,
                            it.expectedArrivalTime,
                            it.state,
                            it.intermediateStops,
                            it.line,
                            newVehicle,
                            it.bookingError,
                            it.cancellable,
                            it.rideId
                        )
                    } else {
                        it
                    }
                } else {
                    it
                }
            }
            val newState = state.copy(trip = trip.copy(steps = steps))
            // schedule false: a vehicle position update leaves the poll timer as it is.
            setState(newState, null, false)
        }
    }

    /**
     * Retries every 5 seconds on IOException and on HTTP codes other than 401, 403 and 404; the
     * result clears dirty and both pending flags, and schedule true restarts the 30-second poll.
     */
    private fun fetchTrip() {
        while (true) {
            try {
                TripMediatorExecutor.removeAll(1)
                val trip = rest.get(tripId).execute().bodyOrThrowHttpException()
                synchronized {
                    val newState = state.copy(
                        trip = trip,
                        dirty = false,
                        bookedPending = false,
                        canceledPending = false
                    )
                    setState(newState, null, true)
                }
                return
            } catch (e: HttpException) {
                when (e.code) {
                    401 -> {
                        onTripUnauthorized(e)
                        return
                    }
                    403 -> {
                        onTripForbidden(e)
                        return
                    }
                    404 -> {
                        onTripNotFound(e)
                        return
                    }
                }
            } catch (e: IOException) {
                Timber.w(e, "Could not fetch trip $tripId")
                // swallow exception and retry in 5 seconds
            }
            Thread.sleep(5000)
        }
    }

    /**
     * Runs once without a retry loop; success sets bookedPending, which keeps isActive true until
     * the follow-up fetch clears it.
     */
    private fun bookTrip(request: BookingRequest) {
        try {
            val response = rest.book(tripId, request).execute()
            response.throwHttpException()
            synchronized {
                val newState = state.copy(booking = false, bookedPending = true)
                // Queued under the lock before observers are told, so the refreshing fetch is
                // already waiting when they react.
                queueFetchTrip() // refresh trip
                setState(newState, null, true)
            }
        }
        catch (e: HttpException) {
            // Any other HTTP code goes through fail(HttpException), which clears the trip as for a
            // 422 NOT_AVAILABLE.
            when (e.code) {
                401 -> onTripUnauthorized(e)
                403 -> onTripForbidden(e)
                404 -> onTripNotFound(e)
                else -> fail(e)
            }
        }
        catch (e: UnknownHostException) {
            // UnknownHostException is an IOException, so it must be caught before the generic
            // handler below; the host was never resolved, so state is reset without reloading the
            // trip.
            fail(e)
        }
        catch (e: IOException) {
            // The booking may have reached the server, so reload the trip.
            recoverTrip {
                // The reloaded trip replaces the stored one and every booking flag is cleared,
                // with the IOException still passed to observers; first() throws
                // NoSuchElementException if the trip has no ShuttleStep.
                val newState = if (it.steps(ShuttleStep::class.java).first().inState(ShuttleState.OFFER, ShuttleState.ESTIMATE)) {
                    state.copy(
                        trip = it,
                        dirty = false,
                        booking = false,
                        bookedPending = false,
                        canceledPending = false
                    )
                } else {
                    state.copy(
                        trip = it,
                        dirty = false,
                        booking = false,
                        bookedPending = false,
                        canceledPending = false
                    )
                }
                setState(newState, e, true)
            }
        }
    }

    /**
     * Success sets canceledPending, which makes isActive false and so unsubscribes notifications;
     * the queued fetch then clears that flag.
     */
    private fun cancelTrip() {
        try {
            val response = rest.cancel(tripId).execute()
            response.throwHttpException()
            trackCancellation(true)
            synchronized {
                val newState = state.copy(canceling = false, canceledPending = true)
                queueFetchTrip() // refresh trip
                setState(newState, null, false)
            }
        }
        catch (e: HttpException) {
            // 403 is not special-cased here and goes through fail like any other code.
            when (e.code) {
                401 -> onTripUnauthorized(e)
                404 -> onTripNotFound(e)
                else -> fail(e)
            }
            // Tracked as a failure after the state reset in every HTTP error path, including 401
            // and 404.
            trackCancellation(false)
        }
        catch (e: UnknownHostException) {
            fail(e)
            trackCancellation(false)
        }
        catch (e: IOException) {
            // The cancellation may have reached the server, so reload the trip.
            recoverTrip {
                // The first ShuttleStep decides whether the server applied the cancellation:
                // CANCELLED tracks a success, any other state a failure, and both keep the
                // reloaded trip.
                val cancelSuccessful = it.steps(ShuttleStep::class.java).first().inState(ShuttleState.CANCELLED)
                if (!cancelSuccessful) {
                    trackCancellation(false)
                    val newState = state.copy(trip = it,
                        dirty = false,
                        bookedPending = false,
                        canceling = false,
                        canceledPending = false)
                    setState(newState, e, true)
                } else {
                    trackCancellation(true)
                    val newState = state.copy(trip = it,
                        dirty = false,
                        bookedPending = false,
                        canceling = false,
                        canceledPending = false)
                    setState(newState, e, true)
                }
            }
        }
    }

    /**
     * Loops until the pending list is sent or a terminal response ends it; state is re-read on
     * each pass, so a retry after an IOException sends whatever update stored last.
     */
    private fun updateTrip() {
        while (true) {
            TripMediatorExecutor.removeAll(4)
            // No trip or nothing pending means no work, e.g. when an earlier run already sent and
            // cleared the list.
            val currentTrip = state.trip ?: return
            val passengers = state.pendingPassengers ?: return
            val trip = currentTrip.copy(passengers = passengers)
            try {
                val response = rest.update(tripId, trip).execute()
                val updatedTrip = response.bodyOrThrowHttpException()!!
                synchronized {
                    // Example: list A is sent, update(B) arrives meanwhile and stores B with its
                    // own queued item; the response for A then leaves B pending for that item,
                    // whereas an unchanged A is cleared and stray update items removed.
                    val newState = if (state.pendingPassengers == passengers) {
                        TripMediatorExecutor.removeAll(4)
                        state.copy(trip = updatedTrip, dirty = false, pendingPassengers = null)
                    } else {
                        state.copy(trip = updatedTrip, dirty = false)
                    }
                    setState(newState, null, false)
                }
                return
            } catch (e: HttpException) {
                when (e.code) {
                    401 -> {
                        onTripUnauthorized(e)
                        return
                    }
                    403 -> {
                        onTripForbidden(e)
                        return
                    }
                    404 -> {
                        onTripNotFound(e)
                        return
                    }
                    422 -> if (e.error?.code == "NOT_AVAILABLE") {
                        onTripUnavailable(e)
                        return
                    }
                }
                // not fatal, attempt to recover
                recoverTrip {
                    TripMediatorExecutor.removeAll(4)
                    setState(
                        state.copy(
                            trip = it,
                            dirty = false,
                            pendingPassengers = null,
                            bookedPending = false,
                            canceledPending = false
                        ),
                        e, true
                    )
                }
                return
            } catch (e: IOException) {
                Timber.w(e, "Could not update trip due connectivity issue. Retry...")
            }
            Thread.sleep(5000)
        }
    }

    private fun notificationsSubscribeOrUnsubscribe() {
        if (isActive()) {
            // Subscribes to the trip and to each vehicle on its shuttle steps; with no trip loaded
            // the vehicle list is empty.
            val shuttleStepVehicleIds = state.trip?.steps(ShuttleStep::class.java)?.mapNotNull { it.vehicle?.id }.orEmpty()
            notificationReceiver.subscribe(tripId, shuttleStepVehicleIds)
        } else {
            notificationReceiver.unsubscribe()
        }
    }

    /**
     * Errors other than connectivity ones are treated as an unavailable trip, clearing the stored
     * state.
     */
    private fun fail(cause: HttpException) = synchronized {
        onTripUnavailable(cause)
    }

    /**
     * Connectivity failures keep the trip and clear the pending and in-progress flags, then
     * reschedule polling.
     */
    private fun fail(cause: IOException) = synchronized {
        setState(
            state.copy(
                dirty = false,
                booking = false,
                canceling = false,
                bookedPending = false,
                canceledPending = false
            ),
            cause, true
        )
    }

    private fun trackCancellation(isCancellationSuccess: Boolean) {
        // track failed/successful cancellation events
        (EventTracking.createEvent("MSP ondemand ride cancelled").with(
            "Is Successful", if (isCancellationSuccess) "true" else "false"))
            .track()
    }

    /**
     * Equality is structural, but removeObserver matches on the observer field alone.
     */
    private data class ObserverHandler(val handler: Handler?, val observer: (TripState, TripState, Exception?) -> Unit, val transient: Boolean) {

        fun onState(old: TripState, new: TripState, cause: Exception?) {
            // post returns a non-null Boolean, so the elvis branch runs only when handler is null;
            // a rejected post is not retried directly.
            handler?.post {
                observer(old, new, cause)
            } ?: observer(old, new, cause)
        }
    }

    private class QueueItem(val item: Int, val block: () -> Unit) : TripMediatorExecutor.Item {

        override fun run() {
            block.invoke()
        }

        /**
         * Orders by item number, e.g. fetch (1) compares below update (4); the cast throws
         * ClassCastException if the other Item is not a QueueItem.
         */
        override fun compareTo(other: TripMediatorExecutor.Item): Int {
            return item.compareTo((other as QueueItem).item)
        }
    }

    private companion object
    // endregion
}
