/*
 * Models a stop-details load as a closed set of states: one in-progress marker and three outcomes.
 * One outcome carries the loaded details, and two carry an optional error, so a `when` over the
 * type can be exhaustive.
 */
package com.cynenix.publictransport.screens.stationmonitor

import android.annotation.SuppressLint

/**
 * Only Progress sets showProgress. Every outcome clears it.
 */
@SuppressLint("SyntheticAccessor")
sealed class StopDetailsResponse(
    val showProgress: Boolean
) {
    data class Success(
        val stopDetails: StopDetails
    ) : StopDetailsResponse(showProgress = false)

    data class Failure(
        val throwable: Throwable?
    ) : StopDetailsResponse(showProgress = false)

    /**
     * Has the same shape as Failure but is a separate type, so callers can tell a nearest-stop
     * error from other failures.
     */
    data class NearestStopFailure(
        val throwable: Throwable?
    ) : StopDetailsResponse(showProgress = false)

    object Progress : StopDetailsResponse(showProgress = true)
}
