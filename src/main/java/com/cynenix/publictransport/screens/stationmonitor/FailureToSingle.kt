/*
 * Turns an error from the stop-details request into a single that emits a Failure refresh state,
 * so the refresh stream ends with a value instead of an error.
 */
package com.cynenix.publictransport.screens.stationmonitor

import com.cynenix.publictransport.screens.stationmonitor.StationMonitorViewModel.RefreshDeparturesState
import com.cynenix.publictransport.screens.stationmonitor.StationMonitorViewModel.RefreshDeparturesState.Failure
import io.reactivex.Single
import io.reactivex.functions.Function

object FailureToSingle : Function<Throwable, Single<RefreshDeparturesState>> {
    override fun apply(throwable: Throwable): Single<RefreshDeparturesState> =
        Single.just(Failure(throwable = throwable))
}
