package com.cynenix.ui

import com.cynenix.response.TripBody

/**
 * The state of a provider's trip search: found, none found, or a trip that starts in the future.
 */
sealed class TripState {
    object Loading : TripState()
    object Error : TripState()
    object Future : TripState()
    data class Success(val tripBody: TripBody) : TripState()
}
