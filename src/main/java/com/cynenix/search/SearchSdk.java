/*
 * Declares a single asynchronous place lookup. It takes a query, a location and a map of
 * SuggestionSearchable keyed by string, and gives back SectionedPlaces paired with a string.
 */
package com.cynenix.search;

import com.cynenix.search.model.Location;
import com.cynenix.search.model.SectionedPlaces;

import io.reactivex.Single;

import java.util.Map;

import kotlin.Pair;

public interface SearchSdk {
    Single<Pair<SectionedPlaces, String>> getPlaces(
        String query,
        Location location,
        Map<String, SuggestionSearchable> searchables
    );
}
