/*
 * Wraps the list of places returned by PublicTransportService's nearests endpoint.
 */
package com.cynenix.publictransport

import androidx.annotation.Keep
import com.cynenix.search.model.Place

@Keep
data class NearestResponse(val items: List<Place>)
