/*
 * Builds the intent that opens place search in the bottom-navigation activity, passing every
 * option as a parameter of a "places_search" deep link built by the deeplink module.
 */
package com.cynenix.mobility

import android.app.Application
import android.content.Intent
import android.net.Uri

import com.cynenix.deeplink.DeeplinkModule
import com.cynenix.mobility.screens.main.bottomnavigation.BottomNavigationActivity
import com.cynenix.msp.Navigator
import com.cynenix.search.model.Place

/**
 * Opens the features through the main screen's deep links, so they land in its tabs.
 */
class MobilityNavigator constructor(
    val application: Application,
    val deeplinkModule: DeeplinkModule
) : Navigator {

    override fun placesSearchIntent(initialFrom: Place?, showCurrentLocation: Boolean, searchUrn: String?): Intent {
        // The current-location flag is always sent, as "true" or "false"; the search urn and
        // origin fields are added only when non-null.
        val parameters = mutableListOf("DEEP_LINK_DEFAULT_TO_CURRENT_LOCATION" to showCurrentLocation.toString())
        searchUrn?.let { parameters += "DEEP_LINK_ACTIVE_PROVIDER_ID" to it }
        // A null description falls back to the place name, and coordinates are sent as decimal
        // strings.
        initialFrom?.let { place ->
            parameters += listOf(
                "DEEP_LINK_ORIGIN_PROVIDER_ID" to place.provider,
                "DEEP_LINK_ORIGIN_PROVIDER_TYPE" to place.providerType,
                "origin_id" to place.id,
                "DEEP_LINK_ORIGIN_DESCRIPTION" to (place.description ?: place.name),
                "origin_name" to place.name,
                "DEEP_LINK_ORIGIN_LATITUDE" to place.location.latitude.toString(),
                "DEEP_LINK_ORIGIN_LONGITUDE" to place.location.longitude.toString()
            )
        }
        // SINGLE_TOP hands the deep link to the activity if it is already on top instead of
        // stacking another.
        return Intent(application, BottomNavigationActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .setData(Uri.parse(deeplinkModule.buildUri("places_search", *parameters.toTypedArray())))
    }
}
