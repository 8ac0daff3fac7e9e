/*
 * Forwards step highlights and fare purchases from the trip detail list to the attached view. Each
 * stream is throttled, moved onto mainScheduler and subscribed with a consumer that calls the view
 * and an error logger. Each subscription's Disposable is queued on the LifecycleEventScheduler
 * under EVENT_STOP. DisposingListener disposes every Disposable it is handed back, which ends the
 * subscription. The view is reached with a safe call, so an event that arrives while no view is
 * attached is dropped.
 */
package com.cynenix.publictransport.screens.trip.detail

import android.os.Bundle

import com.cynenix.mvp.MVPPresenter
import com.cynenix.mvp.ViewNotAttachedException
import com.cynenix.mvp.lifecycle.LifecycleEventScheduler
import com.cynenix.publictransport.screens.trip.Fare
import com.cynenix.publictransport.screens.trip.Step

import io.reactivex.Observable
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import timber.log.Timber

class TripDetailPresenter(
    private val mainScheduler: Scheduler,
    private val computationScheduler: Scheduler
) : MVPPresenter<TripDetailView>() {

    /**
     * The listener receives the Disposable that was queued with an event and disposes it.
     */
    private val eventScheduler = LifecycleEventScheduler(DisposingListener)

    init {
        // Registered at construction, so the scheduler is already observing before
        // setUpTripDetailsRecyclerViewEvents queues anything.
        addLifecycleObserver(eventScheduler)
    }

    private object DisposingListener : LifecycleEventScheduler.LifecycleEventListener<Disposable> {
        override fun onEvent(event: Int, eventArgument: Disposable, extras: Bundle) {
            eventArgument.dispose()
        }
    }

    private class StepSelectedConsumer(private val presenter: TripDetailPresenter) : Consumer<Step> {
        @Throws(ViewNotAttachedException::class)
        override fun accept(step: Step) {
            // With no view attached, the safe call skips the call and the step is dropped without
            // an exception.
            presenter.view?.selectStep(step)
        }
    }

    private class FareSelectedConsumer(private val presenter: TripDetailPresenter) : Consumer<Fare> {
        @Throws(ViewNotAttachedException::class)
        override fun accept(fare: Fare) {
            presenter.view?.purchaseTicketForTrip(fare)
        }
    }

    /**
     * Forwards the list's step highlights and purchase taps to the view until the next stop; taps
     * within a second of the last one are dropped.
     */
    fun setUpTripDetailsRecyclerViewEvents(highlightedSteps: Observable<Step>, purchases: Observable<Fare>) {
        // throttleFirst passes the first item and then ignores items for one second, timed on
        // computationScheduler. For example, taps at 0.0 s, 0.4 s and 1.2 s deliver only the 0.0 s
        // and 1.2 s taps.
        eventScheduler.enqueue(
            EVENT_STOP,
            highlightedSteps
                .throttleFirst(1, TimeUnit.SECONDS, computationScheduler)
                .observeOn(mainScheduler)
                .subscribe(StepSelectedConsumer(this), Consumer(FirstErrorLogger()))
        )
        // Purchases have their own one-second throttle window, independent of the step highlights.
        eventScheduler.enqueue(
            EVENT_STOP,
            purchases
                .throttleFirst(1, TimeUnit.SECONDS, computationScheduler)
                .observeOn(mainScheduler)
                .subscribe(FareSelectedConsumer(this), Consumer(SecondErrorLogger()))
        )
    }

    /**
     * An error ends its stream, so after logging, no further events from that stream reach the
     * view.
     */
    private class FirstErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            Timber.e(e)
        }

    }

    private class SecondErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            Timber.e(e)
        }

    }

    private companion object {
        /** LifecycleEventScheduler's number for the stop event */
        const val EVENT_STOP = 4
    }
}
