/*
 * Exposes the current trip state as LiveData for lifecycle-aware observers.
 */
package com.cynenix.scootersharing.io.model

import androidx.lifecycle.LiveData
import com.cynenix.ui.TripState

interface ScooterSharingResponseProvider {
    val tripState: LiveData<TripState>
}
