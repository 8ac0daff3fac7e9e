/*
 * Queries the search service for places and returns the parsed sections together with the
 * response's correlation id. The footprint sent with the query lists the searchable keys, which
 * come from the caller's map if one is given and from the injected map otherwise.
 */
package com.cynenix.search

import com.cynenix.search.model.Location
import com.cynenix.search.model.SectionedPlaces
import io.reactivex.Single
import retrofit2.HttpException

internal class CynenixSearchSdk(
    private val searchService: SearchService,
    private val suggestionSearchables: Map<String, SuggestionSearchable>
) : SearchSdk {

    override fun getPlaces(
        query: String?,
        location: Location?,
        searchableMap: Map<String, SuggestionSearchable>?
    ) : Single<Pair<SectionedPlaces, String?>> {
        // The keys form a Set, so "places" is not duplicated. For example, the keys {bike, car}
        // give "bike,car,places".
        val footprint = (searchableMap?.keys ?: suggestionSearchables.keys)
            .plus("places")
            .joinToString(",")
        return searchService
            .getPlaces(query, location?.toString(), footprint)
            .map { response ->
                val places = response.body()
                // A non-successful response fails the Single with HttpException. A successful
                // response with an empty body fails through requireNotNull.
                if (!response.isSuccessful) throw HttpException(response)

                requireNotNull(places)
                val headers = response.headers()
                // This is null when the header is absent.
                val correlationIdHeader = headers["X-Correlation-ID"]
                Pair(places, correlationIdHeader)
            }
    }
}
