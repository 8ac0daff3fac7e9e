/*
 * Applies the outcome of a departures refresh to StationMonitorViewModel once it is observed on
 * the main scheduler. A success replaces the current stop details, records now as the last
 * successful refresh and clears the stale state before redisplaying. A failure logs the error and
 * marks departures stale since the last successful refresh, keeping the old details.
 */
package com.cynenix.publictransport.screens.stationmonitor

import com.cynenix.publictransport.screens.stationmonitor.StationMonitorViewModel.DeparturesStaleState
import com.cynenix.publictransport.screens.stationmonitor.StationMonitorViewModel.RefreshDeparturesState
import com.cynenix.publictransport.screens.stationmonitor.StationMonitorViewModel.RefreshDeparturesState.Failure
import com.cynenix.publictransport.screens.stationmonitor.StationMonitorViewModel.RefreshDeparturesState.Success
import io.reactivex.functions.Consumer
import org.threeten.bp.OffsetDateTime
import timber.log.Timber

class RefreshStateConsumer(
    private val viewModel: StationMonitorViewModel
) : Consumer<RefreshDeparturesState> {

    override fun accept(refreshState: RefreshDeparturesState) {
        when (refreshState) {
            is Success -> {
                viewModel.mCurrentStopDetails.value = refreshState.stopDetails
                viewModel.lastSuccessfulRefreshDepartureTime = OffsetDateTime.now()
                viewModel.departuresStaleState = DeparturesStaleState.NotStale

                viewModel.showFilteredDeparturesAndLines()
            }
            is Failure -> {
                Timber.e(refreshState.throwable)
                viewModel.departuresStaleState = DeparturesStaleState.Stale(viewModel.lastSuccessfulRefreshDepartureTime)

                // Redisplay only when details exist, because showFilteredDeparturesAndLines
                // publishes a Failure with a NullPointerException when none are set.
                if (viewModel.mCurrentStopDetails.value != null) {
                    viewModel.showFilteredDeparturesAndLines()
                }
            }
        }
    }
}
