/*
 * Requests a walking trip from a device location to a fixed destination string through the search
 * service.
 */
package com.cynenix.utils

import android.location.Location

import com.cynenix.search.SearchService

import io.reactivex.functions.Function

import java.util.Locale

class `MapSearchableUtilsKt$walkingPathFeatureMaybe$3`(
    val searchService: SearchService,
    val destinationLocationString: String
) : Function<Location, Any> {
  override fun apply(t: Location): Any {
    // Locale.US keeps a dot as the decimal separator, and longitude comes first: longitude 13.4
    // with latitude 52.5 gives "13.400000,52.500000".
    val originLocationString = "%f,%f".format(Locale.US, t.longitude, t.latitude)
    return searchService.getWalkingTrip(originLocationString, destinationLocationString)
  }
}
