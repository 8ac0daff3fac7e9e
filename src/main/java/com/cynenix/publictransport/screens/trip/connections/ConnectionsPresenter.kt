/*
 * Drives the connections screen from two SDK relays: tripSearchRelay holds the current search
 * result, and loadMoreTripsRelay carries the states of earlier and later page loads. attachView
 * subscribes to both on mainScheduler. It mirrors load-more progress into two Boolean relays, and
 * each change of those relays asks the view to resync the matching button. A successful page is
 * merged with the value in tripSearchRelay and pushed back into it, so the first subscription
 * redraws the whole list. startLoadMoreTrips starts such a load, and detachView drops the
 * subscriptions and the SDK's search state.
 */
package com.cynenix.publictransport.screens.trip.connections

import com.jakewharton.rxrelay2.BehaviorRelay
import com.cynenix.mvp.MVPPresenter
import com.cynenix.publictransport.GenericPublictransportMspSdk
import com.cynenix.publictransport.screens.trip.Trip
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import org.threeten.bp.OffsetDateTime
import timber.log.Timber

class ConnectionsPresenter(
    val mainScheduler: Scheduler,
    val ioScheduler: Scheduler,
    val sdk: GenericPublictransportMspSdk
) : MVPPresenter<ConnectionsView>() {

    /**
     * Holds the subscriptions from attachView and startLoadMoreTrips; detachView calls clear()
     * rather than dispose(), so this same instance still accepts subscriptions on a later attach.
     */
    var compositeDisposable = CompositeDisposable()
    /**
     * Both flags start at false; BehaviorRelay replays its latest value to each new subscriber, so
     * attachView's button sync runs once right away.
     */
    val isLaterTripsBeingLoadedRelay = BehaviorRelay.createDefault<Boolean>(false)
    val isEarlierTripsBeingLoadedRelay = BehaviorRelay.createDefault<Boolean>(false)

    override fun attachView(mvpView: ConnectionsView) {
        super.attachView(mvpView)

        // observe on relay
        compositeDisposable.add(
            sdk
                .tripSearchRelay
                .observeOn(mainScheduler)
                .subscribe({ tripResponse: TripResponse ->
                    mvpView.showProgress(tripResponse.showProgress)

                    // Progress is handled only by showProgress above; a Success with no trips
                    // shows the empty view instead of an empty list.
                    when (tripResponse) {
                        is TripResponse.Success -> {
                            if (tripResponse.trips.isEmpty()) {
                                mvpView.showNoConnectionsEmptyView()
                            } else {
                                mvpView.showTripResults(tripResponse)
                            }
                        }

                        is TripResponse.Failure ->
                            mvpView.showError((tripResponse).throwable)
                        is TripResponse.Progress -> Unit
                    }
                }, Timber::e)
        )

        // observe on relay
        compositeDisposable.add(
            sdk
                .loadMoreTripsRelay
                .observeOn(mainScheduler)
                .doOnDispose {
                    // Resets both flags when the subscription is cleared, so a load cut short by
                    // detach does not leave a stale true for the next attach.
                    isLaterTripsBeingLoadedRelay.accept(false)
                    isEarlierTripsBeingLoadedRelay.accept(false)
                }
                .subscribe({ response: TripResponse ->
                    when (response.type) {
                        // The response's showProgress becomes the flag for its direction, so
                        // progress, success and failure each update that button; a null type
                        // changes neither flag.
                        LoadMoreType.EARLIER -> isEarlierTripsBeingLoadedRelay.accept(response.showProgress)
                        LoadMoreType.LATER -> isLaterTripsBeingLoadedRelay.accept(response.showProgress)
                        null -> Unit
                    }

                    when (response) {
                        is TripResponse.Success -> {
                            if (response.trips.isEmpty()) {
                                mvpView.showNoMoreTripsErrorMessage(response.type)
                            } else {
                                // merge the newly loaded trips into the current search result
                                sdk.tripSearchRelay.value.let {
                                    // Merging happens only while the current search result is a
                                    // Success; otherwise the new page is dropped.
                                    if (it is TripResponse.Success) {
                                        val trips = when (response.type) {
                                            // Earlier trips go in front and later trips go behind,
                                            // and distinct() drops repeats by Trip equality, e.g.
                                            // current [B, C] plus earlier [A, B] gives [A, B, C].
                                            LoadMoreType.EARLIER -> (response.trips + it.trips).distinct()
                                            LoadMoreType.LATER -> (it.trips + response.trips).distinct()
                                            else -> emptyList<Trip>()
                                        }
                                        // Writing the merged list back makes the first
                                        // subscription redraw the full list through
                                        // showTripResults.
                                        sdk.tripSearchRelay.accept(TripResponse.Success(trips, response.type))
                                    }
                                }
                            }
                        }

                        is TripResponse.Failure ->
                            mvpView.showErrorWhileLoadingMoreTrips(response.throwable, response.type)
                        is TripResponse.Progress -> Unit
                    }
                }, Timber::e)
        )

        // buttons loading state
        compositeDisposable.add(
            isLaterTripsBeingLoadedRelay
                .observeOn(mainScheduler)
                .subscribe(
                    // observer state of 'View more later' button
                    { mvpView.syncLoadMoreButtonState(LoadMoreType.LATER) },
                    Timber::e
                )
        )

        // Only the direction reaches the view, not the flag's value.
        compositeDisposable.add(
            isEarlierTripsBeingLoadedRelay
                .observeOn(mainScheduler)
                .subscribe(
                    // observer state of 'View more earlier' button
                    { mvpView.syncLoadMoreButtonState(LoadMoreType.EARLIER) },
                    Timber::e
                )
        )
    }

    /**
     * Loads the trips before or after [departureTime] on the route of the current search; their
     * states reach loadMoreTripsRelay. Without a search there is nothing to extend.
     */
    fun startLoadMoreTrips(providerId: String, departureTime: OffsetDateTime, type: LoadMoreType) {
        val request = sdk.searchTripRequest ?: return
        // Kept in compositeDisposable so detachView cancels a load still in flight.
        compositeDisposable.add(
            sdk.tripSearchInteractor
                .loadMoreTrips(providerId, request.origin, request.destination, departureTime, type, sdk)
                .subscribe({}, Timber::e)
        )
    }

    override fun detachView() {
        super.detachView()
        compositeDisposable.clear()

        // Cancels any search the SDK still runs and forgets the chosen times, so the next search
        // does not reuse them.
        sdk.tripSearchDisposable?.dispose()
        sdk.departureTime = null
        sdk.arrivalTIme = null
    }
}
