package com.cynenix.msp

import android.content.Intent

import com.cynenix.search.model.Place

/**
 * Opens the app's screens for the providers' features.
 */
interface Navigator {

    /**
     * An intent that opens the places search, its origin preset to [initialFrom] when given, the
     * current location offered as origin when [showCurrentLocation], and [searchUrn] as the
     * active provider.
     */
    fun placesSearchIntent(
        initialFrom: Place? = null,
        showCurrentLocation: Boolean = true,
        searchUrn: String? = null
    ): Intent
}
