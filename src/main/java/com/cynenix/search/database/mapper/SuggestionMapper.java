/*
 * Converts a list of suggestion rows into place suggestions, one per row and in the same order.
 * Each row's fields go into a Place, with a Location built from its latitude and longitude.
 */
package com.cynenix.search.database.mapper;

import com.cynenix.search.database.entity.SuggestionEntity;
import com.cynenix.search.model.Location;
import com.cynenix.search.model.Place;
import com.cynenix.search.suggestions.PlaceSuggestion;
import com.cynenix.theme.model.Suggestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns stored suggestion rows back into place suggestions; the storage factory creates a fresh
 * one per storage.
 */
public class SuggestionMapper {

    public List<Suggestion<Place>> map(List<SuggestionEntity> entities) {
        // Presized to the input count. An empty list gives an empty result, and a null list throws
        // when its size is read.
        final List<Suggestion<Place>> suggestions = new ArrayList<>(entities.size());
        for (final SuggestionEntity entity : entities) {
            // The Place arguments are not in the row's field order: the id follows the provider,
            // and the description comes before the name.
            suggestions.add(new PlaceSuggestion(new Place(entity.provider, entity.id,
                    entity.description, entity.name,
                    new Location(entity.latitude, entity.longitude), entity.type)));
        }
        return suggestions;
    }
}
