/*
 * Holds the station monitor's state: the stop details being shown, the active line filter and
 * whether departures are stale. Stop details and walk routes come from relays on
 * PublicTransportMapSearchable, subscribed at construction on ioScheduler and observed on
 * mainScheduler. Manual refreshes go through publicTransportSdk and RefreshStateConsumer. Changes
 * to the details or to the filter end in showFilteredDeparturesAndLines, which publishes the
 * filtered details to stopDetailsResponse and pushes the matching line geometry to the map.
 * mCurrentStopDetails is only given fetched details, never the filtered copy, so filtering can be
 * redone without a new request.
 */
package com.cynenix.publictransport.screens.stationmonitor

import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cynenix.publictransport.PublicTransportMapSearchable
import com.cynenix.publictransport.PublicTransportSdk
import com.cynenix.publictransport.screens.stationmonitor.LineFilter.ALL
import com.cynenix.publictransport.screens.stationmonitor.LineFilter.LINE
import com.cynenix.publictransport.screens.stationmonitor.StopDetailsResponse.Failure
import com.cynenix.publictransport.screens.stationmonitor.StopDetailsResponse.Success
import com.cynenix.geojson.toFeatureCollection
import com.cynenix.search.model.Location
import io.reactivex.functions.Consumer
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import org.threeten.bp.OffsetDateTime
import timber.log.Timber

class StationMonitorViewModel(
    val publicTransportSdk: PublicTransportSdk,
    val publicTransportMapSearchable: PublicTransportMapSearchable,
    val mainScheduler: Scheduler,
    val ioScheduler: Scheduler
) : ViewModel() {

    internal val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }
    /**
     * Kept outside compositeDisposable so a new refresh can cancel the previous one without
     * dropping the relay subscriptions.
     */
    var refreshDisposable: Disposable? = null

    internal val walkRouteResponse by lazy { MutableLiveData<WalkRouteResponse>() }
    internal val stopDetailsResponse by lazy { MutableLiveData<StopDetailsResponse>() }

    /**
     * First is the last filter applied and second the selected line names; ALL with an empty set
     * means no filtering. Example: LINE U1 applied to (ALL, {}) gives (LINE U1, {U1}).
     */
    var filterOptions: Pair<LineFilter, Set<String>> = Pair(ALL, emptySet())

    // stale data indicators
    var lastSuccessfulRefreshDepartureTime: OffsetDateTime = OffsetDateTime.now()
    /**
     * Stale carries lastSuccessfulRefreshDepartureTime as it was when a refresh failed.
     */
    var departuresStaleState: DeparturesStaleState = DeparturesStaleState.NotStale

    internal val mCurrentStopDetails by lazy { MutableLiveData<StopDetails>() }

    sealed class DeparturesStaleState {
        object NotStale : DeparturesStaleState()
        data class Stale(val since: OffsetDateTime) : DeparturesStaleState()
    }

    init {

        // pull the latest stop details from the map
        publicTransportMapSearchable.stopDetailsResponseRelay
            .hide()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ stopDetailsPair ->
                if (stopDetailsPair is StopDetailsResponse.Success) {
                    // The same details arrived again, so only redisplay; the filter and the stale
                    // state are kept.
                    if (stopDetailsPair.stopDetails == mCurrentStopDetails.value) {
                        showFilteredDeparturesAndLines()
                    } else {
                        // New details count as a fresh successful load, and resetting the filter
                        // to ALL also redisplays because details are now set.
                        mCurrentStopDetails.value = stopDetailsPair.stopDetails
                        lastSuccessfulRefreshDepartureTime = OffsetDateTime.now()
                        departuresStaleState = DeparturesStaleState.NotStale

                        setFilterOptions(ALL)
                    }
                } else {
                    // Map failures are passed on unchanged, and mCurrentStopDetails keeps its last
                    // value.
                    stopDetailsResponse.value = stopDetailsPair
                }
            }, Timber::e)
            .addTo(compositeDisposable)

        publicTransportMapSearchable.walkRouteResponseRelay.hide()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ walkRouteResponse.value = it }, Timber::e)
            .addTo(compositeDisposable)
    }

    public override fun onCleared() {
        // clear disposes the relay subscriptions; refreshDisposable is not in compositeDisposable,
        // so it is disposed on its own.
        compositeDisposable.clear()
        refreshDisposable?.dispose()
    }

    /**
     * Toggles a line in the filter options; selecting every available line resets the filter to ALL
     */
    internal fun setFilterOptions(filter: LineFilter) {
        filterOptions = when (filter) {
            is ALL -> Pair(filter, emptySet())
            is LINE -> {
                val filteredLines = if (filterOptions.second.contains(filter.value)) {
                    // filter out the line
                    filterOptions.second.filterNot { filter.value == it }.toSet()
                } else {
                    // add the line to the set
                    filterOptions.second + listOfNotNull(filter.value)
                }

                val updatedPair = Pair(first = filter, second = filteredLines)

                // If availableLines is empty, containsAll is true and any LINE selection falls
                // back to ALL. Example: with lines {U1, U2}, adding U2 to {U1} gives (ALL, {}).
                if (mCurrentStopDetails.value?.availableLines != null &&
                        updatedPair.second.containsAll(
                                requireNotNull(mCurrentStopDetails.value?.availableLines?.map { line -> line.name })
                        )
                ) {
                    Pair(ALL, emptySet())
                } else {
                    updatedPair
                }
            }
        }

        // Without details there is nothing to filter, and showFilteredDeparturesAndLines would
        // publish a Failure.
        if (mCurrentStopDetails.value != null) {
            showFilteredDeparturesAndLines()
        }
    }

    /**
     * Apply filterOptions to mCurrentStopDetails
     */
    @UiThread
    internal fun showFilteredDeparturesAndLines() {
        if (mCurrentStopDetails.value == null) {
            stopDetailsResponse.value = Failure(NullPointerException())
            return
        }

        val selectedLines = filterOptions.second
        val availableLines = mCurrentStopDetails.value?.availableLines?.map { it.name } ?: emptyList()

        // Filter only when some but not all available lines are selected; an empty selection, or
        // one covering every available line, shows everything.
        if (selectedLines.isNotEmpty() && !selectedLines.containsAll(availableLines)) {
            val stopDetails = requireNotNull(mCurrentStopDetails.value)
            val departures = requireNotNull(mCurrentStopDetails.value).departures
                    .filter { selectedLines.contains(it.line.name) }

            // Only departures are narrowed, and availableLines stays the full list.
            val filteredStopDetails = StopDetails(
                    id = stopDetails.id,
                    provider = stopDetails.provider,
                    name = stopDetails.name,
                    availableLines = stopDetails.availableLines,
                    departures = departures,
                    location = stopDetails.location,
                    initialVmStates = stopDetails.initialVmStates,
                    geojson = stopDetails.geojson
            )
            stopDetailsResponse.value = Success(filteredStopDetails)

            // Map features are kept when their id matches a selected line name; if geojson is
            // null, the lines layer's features are cleared instead.
            filteredStopDetails.geojson
                    ?.filter { selectedLines.contains(it.id) }
                    ?.toFeatureCollection()
                    ?.let { publicTransportMapSearchable.linesRelay.accept(it) }
                    ?: run {
                        publicTransportMapSearchable.linesLayer.features = null
                    }

        } else {
            // No filtering applies, so the stored details and their whole geojson are published.
            stopDetailsResponse.value = Success(requireNotNull(mCurrentStopDetails.value))

            mCurrentStopDetails.value?.geojson
                    ?.let { publicTransportMapSearchable.linesRelay.accept(it) }
                    ?: run {
                        publicTransportMapSearchable.linesLayer.features = null
                    }
        }
    }

    /**
     * Reloads the shown stop's details as seen from the given position; the outcome goes through
     * RefreshStateConsumer. Without shown details there is nothing to refresh.
     */
    fun refreshCurrentStopDetails(latitude: Double, longitude: Double) {
        val stopDetails = mCurrentStopDetails.value ?: return
        // Cancels a refresh still in flight, so an older response cannot overwrite a newer one.
        refreshDisposable?.dispose()
        // FailureToSingle turns request errors into Failure states, so RefreshStateConsumer
        // handles both outcomes and LogRefreshError only gets errors that pass that mapping.
        refreshDisposable = publicTransportSdk
            .getStopDetails(stopDetails.id, stopDetails.provider, Location(latitude, longitude))
            .map(SuccessFromDetails)
            .onErrorResumeNext(FailureToSingle)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(RefreshStateConsumer(this), Consumer(LogRefreshError))
    }

    sealed class RefreshDeparturesState {
        class Success(val stopDetails: StopDetails) : RefreshDeparturesState()
        class Failure(val throwable: Throwable) : RefreshDeparturesState()
    }
}
