/*
 * Wraps a list of places in one response object, kept by @Keep.
 */
package com.cynenix.search.model

import androidx.annotation.Keep

@Keep
data class PlacesResponse(val places: List<Place>)
