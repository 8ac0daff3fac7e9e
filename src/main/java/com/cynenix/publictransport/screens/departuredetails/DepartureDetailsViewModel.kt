/*
 * Polls the journey for one stop of a departure every 30 seconds and publishes the outcome through
 * two LiveData streams: one holds Loading, Success or Failure, the other tells whether the shown
 * data is stale. A lifecycle observer starts a polling loop on resume and clears it on pause, so
 * each resume begins a new loop with its own first-fetch flag. Each fetched stop list is turned
 * into adapter models split around the selected stop. A failure before the loop's first success
 * replaces the screen state, while later failures only mark the data stale since the last
 * successful refresh.
 */
package com.cynenix.publictransport.screens.departuredetails

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel

import com.cynenix.geojson.FeatureCollection
import com.cynenix.publictransport.PublicTransportSdk

import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import org.threeten.bp.OffsetDateTime

import timber.log.Timber

class DepartureDetailsViewModel(
    private val publicTransportSdk: PublicTransportSdk,
    private val mainScheduler: Scheduler,
    private val ioScheduler: Scheduler,
    private val computationScheduler: Scheduler
) : ViewModel() {

    /**
     * Success carries scrollToSelectedStop so the view scrolls to the selected stop on the first
     * successful fetch of a loop only.
     */
    internal sealed class DepartureDetailsState {
        object Loading : DepartureDetailsState()

        data class Success(
            val journeyRenderData: JourneyRenderData,
            val featureCollection: FeatureCollection,
            val scrollToSelectedStop: Boolean
        ) : DepartureDetailsState()

        data class Failure(val throwable: Throwable) : DepartureDetailsState()
    }

    /**
     * Stale holds the time of the last successful refresh, so the view can show how old the data
     * is.
     */
    internal sealed class DepartureDetailsStaleState {
        object NotStale : DepartureDetailsStaleState()

        data class Stale(val since: OffsetDateTime) : DepartureDetailsStaleState()
    }

    internal val departureDetailsStateLiveData: MutableLiveData<DepartureDetailsState> by lazy { MutableLiveData<DepartureDetailsState>() }
    internal val departureDetailsStaleStateLiveData: MutableLiveData<DepartureDetailsStaleState> by lazy { MutableLiveData<DepartureDetailsStaleState>(DepartureDetailsStaleState.NotStale) }
    /**
     * Set again on every successful fetch and reported as Stale.since when a later refresh fails.
     */
    private var lastSuccessfulDepartureDetailsRefreshTime: OffsetDateTime = OffsetDateTime.now()

    internal val journeyDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * clear() disposes every polling subscription but leaves the container usable, which the
     * pause/resume cycle relies on.
     */
    override fun onCleared() {
        journeyDisposable.clear()
    }

    private fun getJourneys(stopId: String, journeyId: String, providerId: String) {
        // Both the mapping lambda and the subscriber capture this flag. It stays true until the
        // first Success of this loop, so a new call (a new resume) starts over.
        var isInitialFetch = true

        departureDetailsStateLiveData.postValue(DepartureDetailsState.Loading)

        // The interval ticks at once and then every 30 seconds. Ticks that come while a request is
        // still running are dropped, and maxConcurrency 1 keeps a single request in flight. Errors
        // are turned into Failure values, so the stream never terminates and polling goes on after
        // a failed request.
        journeyDisposable.add(
            Flowable
                .interval(0, 30, TimeUnit.SECONDS, computationScheduler)
                .onBackpressureDrop()
                .flatMapSingle({
                    publicTransportSdk
                        .getJourneys(journeyId, providerId, stopId)
                        .map<DepartureDetailsState> { departureDetails ->
                            DepartureDetailsState.Success(
                                journeyRenderData = createJourneyRenderData(
                                    departureDetails.journey,
                                    stopId
                                ),
                                featureCollection = departureDetails.geojson,
                                scrollToSelectedStop = isInitialFetch
                            )
                        }
                        .onErrorResumeNext { throwable: Throwable ->
                            Single.just(
                                DepartureDetailsState.Failure(
                                    throwable
                                )
                            )
                        }
                }, false, 1)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(
                    { departureDetailsState: DepartureDetailsState ->
                        when (departureDetailsState) {
                            is DepartureDetailsState.Success -> {
                                // We only want to scroll to the selected stop the first time around
                                if (isInitialFetch) {
                                    // The first Success is rebuilt with scrolling forced on,
                                    // whatever the mapping step captured, and only then is the
                                    // flag cleared.
                                    handleSuccessState(
                                        DepartureDetailsState.Success(
                                            departureDetailsState.journeyRenderData,
                                            departureDetailsState.featureCollection,
                                            true
                                        )
                                    )
                                    isInitialFetch = false
                                } else {
                                    handleSuccessState(
                                        departureDetailsState
                                    )
                                }
                                // Any success clears the stale mark and stamps a new refresh time.
                                markDepartureDetailsAsNotStale()
                            }
                            is DepartureDetailsState.Failure -> {
                                Timber.e(departureDetailsState.throwable)

                                // With no success yet there is no data to keep, so the whole state
                                // becomes Failure. Otherwise the last Success stays on screen and
                                // is only flagged as stale.
                                if (isInitialFetch) {
                                    handleFailureState(departureDetailsState.throwable)
                                } else {
                                    handleRefreshFailureState()
                                }
                            }
                            // The polled stream never emits Loading. This branch only makes the
                            // when exhaustive.
                            DepartureDetailsState.Loading -> Unit
                        }
                    },
                    { throwable: Throwable ->
                        Timber.e(throwable)
                    }
                )
        )
    }

    /**
     * Stops before the selected one become previous-item models, the selected stop is flagged
     * true, and the final stop uses the last-item model. For example, with four stops and the
     * selected one at index 2, the list is Previous, Previous, Item(true), Last, and the start
     * position is 1. If no stop matches, every entry is a previous-item model and the start
     * position is 0. If the ID matches more than once, the last match sets the index.
     */
    private fun createJourneyRenderData(journeys: List<Journey>, selectedStopId: String): JourneyRenderData {
        var selectedStopPassed = false
        var selectedStopIndex = 0

        val list: ArrayList<JourneysAdapterModel> = ArrayList<JourneysAdapterModel>()
        for (item in journeys.withIndex()) {
            if (item.value.stopId == selectedStopId) {
                list += if (journeys.size - 1 == item.index) {
                    JourneyLastItemModel(
                        item.value,
                        true
                    )
                } else {
                    JourneyItemModel(
                        item.value,
                        true
                    )
                }
                selectedStopPassed = true
                selectedStopIndex = item.index
            } else if (!selectedStopPassed) {
                list += JourneyPreviousItemModel(item.value)
            } else {
                list += if (journeys.size - 1 == item.index) {
                    JourneyLastItemModel(
                        item.value
                    )
                } else {
                    JourneyItemModel(
                        item.value
                    )
                }
            }
        }

        // Start at the stop before the selected one, if there is one
        return JourneyRenderData(
            list,
            if (selectedStopIndex - 1 >= 0) selectedStopIndex - 1 else 0
        )
    }

    /**
     * postValue hands the value to the main thread, so it works from any thread. If several values
     * are posted before dispatch, only the last one is delivered.
     */
    private fun handleSuccessState(departureDetailsState: DepartureDetailsState) {
        departureDetailsStateLiveData.postValue(departureDetailsState)
    }

    private fun handleFailureState(throwable: Throwable) {
        departureDetailsStateLiveData.postValue(DepartureDetailsState.Failure(throwable))
    }

    /**
     * Reports the time of the last success, not the time of this failure.
     */
    private fun handleRefreshFailureState() {
        departureDetailsStaleStateLiveData.postValue(
            DepartureDetailsStaleState.Stale(
                lastSuccessfulDepartureDetailsRefreshTime
            )
        )
    }

    private fun markDepartureDetailsAsNotStale() {
        lastSuccessfulDepartureDetailsRefreshTime = OffsetDateTime.now()
        departureDetailsStaleStateLiveData.postValue(DepartureDetailsStaleState.NotStale)
    }

    /**
     * Registered on a lifecycle: resume starts a polling loop, and pause clears it so a later
     * resume does not start a second, parallel loop.
     */
    inner class JourneyObserver(
        val stopId: String,
        val journeyId: String,
        val providerId: String
    ) : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun connectListener() {
            getJourneys(stopId, journeyId, providerId)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun stopListener() {
            journeyDisposable.clear()
        }
    }

    companion object
}
