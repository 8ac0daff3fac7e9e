/*
 * Wraps the stop details fetched by a refresh in a Success refresh state.
 * refreshCurrentStopDetails maps each emitted value through it before FailureToSingle handles
 * errors.
 */
package com.cynenix.publictransport.screens.stationmonitor

import com.cynenix.publictransport.screens.stationmonitor.StationMonitorViewModel.RefreshDeparturesState
import com.cynenix.publictransport.screens.stationmonitor.StationMonitorViewModel.RefreshDeparturesState.Success
import io.reactivex.functions.Function

object SuccessFromDetails : Function<StopDetails, RefreshDeparturesState> {
    override fun apply(details: StopDetails): RefreshDeparturesState =
        Success(
            stopDetails = details
        )
}
