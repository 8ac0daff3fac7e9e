/*
 * Callbacks reporting user choices: option taps and selections on suggestions or favorites with
 * their section and position, the filter text with a suggestion selection, and picking my location
 * or a pin on the map.
 */
package com.cynenix.searchui;

import com.cynenix.search.model.Place;
import com.cynenix.theme.model.Suggestion;
import com.cynenix.user.models.Favorite;

public interface OnSuggestionClickListener {
    void onClickOptions(int section, Suggestion<? extends Place> suggestion, int position);

    void onClickOptions(int section, Favorite favorite, int position);

    void onSelectMyLocation();

    void onSelectFavorite(int section, Favorite favorite, int position);

    void onSelectSuggestion(int section, Suggestion<? extends Place> suggestion, int position, String filterText);

    void onSelectPinOnMap(int position);
}
