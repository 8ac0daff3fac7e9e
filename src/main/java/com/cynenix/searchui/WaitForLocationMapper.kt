/*
 * Turns a location fix into the pair of places for a trip search. A suggestion whose id is
 * "current-location-id" is rebuilt as a new Place that keeps its title and description. That Place
 * takes its position from the suggestion's own Place when it is a PlaceSuggestion, and from the
 * fix otherwise. Any other suggestion's content is cast to Place and used as it is. Both
 * suggestions are handled the same way and independently.
 */
package com.cynenix.searchui

import android.location.Location
import com.cynenix.search.model.Place
import com.cynenix.search.suggestions.PlaceSuggestion
import com.cynenix.theme.model.Suggestion
import io.reactivex.functions.Function

class WaitForLocationMapper(private val presenter: SearchPresenter, private val suggestion1: Suggestion<*>, private val suggestion2: Suggestion<*>) : Function<Location, Pair<Place, Place>> {
    override fun apply(location: Location): Pair<Place, Place> {
        // Only this id triggers the rebuild. Place arguments are positional: the second slot holds
        // the marker id, and the remaining text slots are blank or null.
        val first = if (suggestion1.id() == "current-location-id")
            Place("", "current-location-id",
                suggestion1.description,
                suggestion1.title,
                if (suggestion1 is PlaceSuggestion) (suggestion1.content as Place).location else SearchPresenter.toCynenixLocation(location),
                "",
                null)
        else
            suggestion1.content as Place

        // Same rule as the first place, so both places can come from the current location.
        val second = if (suggestion2.id() == "current-location-id")
            Place("", "current-location-id",
                suggestion2.description,
                suggestion2.title,
                if (suggestion2 is PlaceSuggestion) {
                    (suggestion2.content as Place).location
                } else {
                    // For example, a fix at 52.5, 13.4 gives Location(52.5, 13.4).
                    SearchPresenter.toCynenixLocation(location)
                },
                "",
                null)
        else
            suggestion2.content as Place

        return Pair(first, second)
    }
}
