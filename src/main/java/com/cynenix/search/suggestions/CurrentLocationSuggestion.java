/*
 * Suggestion with no place content for the current location, showing a caller-given title, the
 * current-location icon, no description and a fixed id.
 */
package com.cynenix.search.suggestions;

import com.cynenix.search.R;
import com.cynenix.search.model.Place;
import com.cynenix.theme.model.Suggestion;

public final class CurrentLocationSuggestion extends Suggestion<Place> {
    public final String title;

    public CurrentLocationSuggestion(final String title) {
        // Null content means equals matches only this same object; priority is 999999999 and order
        // starts at 0.
        super(null, 999999999, 0);
        this.title = title;
    }

    @Override public int getIcon() {
        return R.drawable.search_ic_current_location;
    }

    @Override public String getTitle() {
        return title;
    }

    @Override public String getDescription() {
        return null;
    }

    @Override public String id() {
        return "current-location-id";
    }
}
