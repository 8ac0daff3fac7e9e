/*
 * Collects map, trip and suggestion searchables into one name-keyed map, and keeps one boolean
 * flag per name in a key-value store under "com.cynenix.search.filter_<name>". enabledProviders
 * reads every flag synchronously and returns the enabled entries of the requested type. clear sets
 * every flag back to true. A flag that was never written counts as enabled.
 */
package com.cynenix.search.persistence.sharedprefs;

import com.cynenix.keyvaluestore.KeyValueStore;
import com.cynenix.search.Searchable;
import com.cynenix.search.SuggestionSearchable;
import com.cynenix.search.map.MapSearchable;
import com.cynenix.search.persistence.SearchFilterStorage;
import com.cynenix.search.trip.TripSearchable;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CynenixSearchFiltersStorage implements SearchFilterStorage {
    public final Map<String, Searchable> searchables = new HashMap<>();
    public final KeyValueStore storage;

    public CynenixSearchFiltersStorage(
            KeyValueStore storage,
            final Map<String, MapSearchable> mapSearchables,
            final Map<String, TripSearchable> tripSearchables,
            final Map<String, SuggestionSearchable> suggestionSearchables
    ) {
        // Later putAll calls overwrite earlier ones, so on a duplicate name a suggestion
        // searchable wins over a trip one, which wins over a map one.
        searchables.putAll(mapSearchables);
        searchables.putAll(tripSearchables);
        searchables.putAll(suggestionSearchables);
        this.storage = storage;
    }

    @Override public Completable clear() {
        List<Completable> completables = new ArrayList<>(searchables.size());
        for (final String key : searchables.keySet()) {
            // Writing true under "com.cynenix.search.filter_<key>" turns every known filter back
            // on; it does not delete anything.
            completables.add(storage.put(String.format("com.cynenix.search.filter_%s", key), true));
        }
        // The merged Completable finishes once every put finishes; with no searchables it
        // completes at once.
        return Completable.merge(completables);
    }

    @Override public <T extends Searchable> Map<String, T> enabledProviders(final Class<T> clazz) {
        HashMap<String, T> ret = new HashMap<>();
        for (final String key : searchables.keySet()) {
            // blockingGet blocks the calling thread once per key, and toSingle(TRUE) turns a
            // missing flag into true.
            boolean enabled = storage.getBoolean(String.format("com.cynenix.search.filter_%s", key))
                    .toSingle(Boolean.TRUE)
                    .blockingGet();
            // Keeps the entry only if its runtime class is clazz or a subtype, so passing
            // Searchable.class returns every enabled entry.
            if (enabled && clazz.isAssignableFrom(searchables.get(key).getClass())) {
                //noinspection unchecked
                ret.put(key, (T) searchables.get(key));
            }
        }
        return ret;
    }
}
