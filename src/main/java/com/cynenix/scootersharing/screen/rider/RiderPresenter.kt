/*
 * Drives the rider screen with two streams that start in onStart. Finish-rental clicks are
 * throttled, then sent to the BookingInteractor through FinishRentalTransformer on the io
 * scheduler; each resulting state goes back to the view on the main scheduler. A one-second
 * interval, also delivered on the main scheduler, calls rentCounterTick so the view can redraw its
 * timer. Both subscriptions are handed to a LifecycleEventScheduler whose DisposingListener
 * disposes each one when its queued event fires.
 */
package com.cynenix.scootersharing.screen.rider

import android.os.Bundle
import com.cynenix.scootersharing.screen.createStateFromResponse
import com.cynenix.mvp.MVPPresenter
import com.cynenix.mvp.lifecycle.LifecycleEventScheduler
import com.cynenix.scootersharing.io.interactor.BookingInteractor
import com.cynenix.scootersharing.io.model.response.BookingResponse
import com.cynenix.scootersharing.screen.BookingUiModel
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import timber.log.Timber

public class RiderPresenter(
    internal val bookingInteractor: BookingInteractor,
    private val mainScheduler: Scheduler,
    private val ioScheduler: Scheduler,
    private val computationScheduler: Scheduler
) : MVPPresenter<RiderView>() {

    /**
     * switchMap drops the result of an earlier finish request once a newer click arrives, so only
     * the latest booking's states reach the view.
     */
    internal class FinishRentalTransformer(private val presenter: RiderPresenter) :
            ObservableTransformer<BookingResponse, BookingUiModel> {
        override fun apply(upstream: Observable<BookingResponse>): ObservableSource<BookingUiModel> =
                upstream.switchMap { booking ->
                    presenter.bookingInteractor.finishRental(presenter.view.providerId(), booking.id)
                            .subscribeOn(presenter.ioScheduler)
                            .createStateFromResponse()
                }
    }

    /**
     * Disposes whichever subscription was enqueued when its lifecycle event is delivered.
     */
    private object DisposingListener : LifecycleEventScheduler.LifecycleEventListener<Disposable> {
        override fun onEvent(event: Int, param: Disposable, data: Bundle?) = param.dispose()
    }

    private val lifecycleObserver = LifecycleEventScheduler<Disposable>(DisposingListener)

    /**
     * Registering the scheduler as a lifecycle observer lets the enqueued subscriptions receive
     * the presenter's lifecycle events.
     */
    init { addLifecycleObserver(lifecycleObserver) }

    override fun onStart() {
        super.onStart()

        // throttleFirst passes the first click and ignores further clicks for 300 ms, so a double
        // tap sends only one finish request.
        lifecycleObserver.enqueue(4, view.finishRentalClicks()
                .throttleFirst(300L, TimeUnit.MILLISECONDS, computationScheduler)
                .compose(FinishRentalTransformer(this))
                .observeOn(mainScheduler)
                .subscribe ({
                    when (it) {
                        is BookingUiModel.Error -> view.handleError(it.throwable)
                        is BookingUiModel.InProgress -> view.requestInProgress()
                        is BookingUiModel.Success<*> -> view.rentalFinished(it.response as BookingResponse)
                    }
                }, { Timber.e(it); view.handleError(it)}))

        val tickConsumer = Consumer<Long> { view.rentCounterTick() }
        // The interval fires at once and then every second, so the timer is filled as soon as the
        // screen starts.
        val accum = Observable.interval(0, 1, TimeUnit.SECONDS, computationScheduler).observeOn(mainScheduler)

        lifecycleObserver.enqueue(4,
                accum.subscribe(tickConsumer, Consumer<Throwable> { Timber.w(it) })
        )
    }
}
