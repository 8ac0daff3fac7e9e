package com.cynenix.nextbike2.io

import androidx.lifecycle.LiveData
import com.cynenix.ui.TripState

/**
 * Service to get Nextbike Trip response
 */
interface NextbikeTripResponseProvider {
    /**
     * Observers get the current trip state through LiveData, honoring their lifecycle.
     */
    fun getTripState(): LiveData<TripState>
}
