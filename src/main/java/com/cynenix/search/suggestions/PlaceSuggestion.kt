/*
 * Wraps a Place as a Suggestion, taking its id, title, icon and description from the place. The
 * companion factories build suggestions with the default priority and order.
 */
package com.cynenix.search.suggestions

import androidx.annotation.Keep

import com.cynenix.search.R
import com.cynenix.search.model.Place
import com.cynenix.theme.model.Suggestion

import java.util.Locale

@Keep
open class PlaceSuggestion @JvmOverloads constructor(content: Place, priority: Int = -999999999, order: Int = 0) : Suggestion<Place>(content, priority, order) {

    override fun id(): String {
        return content.id
    }

    /**
     Returns the icon based on the provider type
     */
    override fun getIcon(): Int {
        // Lowercasing with Locale.US lets "STOP" match "stop". Every other type, unknown ones
        // included, gets theme_ic_place.
        return when (content.providerType.toLowerCase(Locale.US)) {
            "poi" -> R.drawable.theme_ic_place
            "address" -> R.drawable.theme_ic_place
            "stop" -> R.drawable.search_ic_station
            else -> R.drawable.theme_ic_place
        }
    }

    override fun getTitle(): String {
        return content.name
    }

    /**
     * For example, distance "2 km" and description "Main St" give "2 km – Main St". A null
     * description gives "2 km", and both null give "".
     */
    override fun getDescription(): String = when {

        // Distance text followed by the description
        content.distanceText != null -> content.distanceText + (content.description?.let { " \u2013 $it" } ?: "")
        else -> content.description ?: ""
    }

    companion object {

        @JvmStatic
        fun create(places: List<Place>): List<PlaceSuggestion> {
            // Keeps the input order, and an empty list gives an empty list.
            return places.map { create(it) }
        }

        @JvmStatic
        fun create(place: Place): PlaceSuggestion {
            return PlaceSuggestion(place)
        }
    }
}
