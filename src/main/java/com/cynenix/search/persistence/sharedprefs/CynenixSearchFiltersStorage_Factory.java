/*
 * Injection provider that builds a new CynenixSearchFiltersStorage on every get call. It fetches
 * the key-value store and the three searchable maps from their providers at that moment, not when
 * the factory is constructed.
 */
package com.cynenix.search.persistence.sharedprefs;

import com.cynenix.keyvaluestore.KeyValueStore;
import com.cynenix.search.SuggestionSearchable;
import com.cynenix.search.map.MapSearchable;
import com.cynenix.search.trip.TripSearchable;

import java.util.Map;

import javax.inject.Provider;

public final class CynenixSearchFiltersStorage_Factory implements Provider {
  public final Provider<KeyValueStore> storageProvider;

  public final Provider<Map<String, MapSearchable>> mapSearchablesProvider;

  public final Provider<Map<String, TripSearchable>> tripSearchablesProvider;

  public final Provider<Map<String, SuggestionSearchable>> suggSearchablesProvider;

  public CynenixSearchFiltersStorage_Factory(Provider<KeyValueStore> storageProvider,
      Provider<Map<String, MapSearchable>> mapSearchablesProvider,
      Provider<Map<String, TripSearchable>> tripSearchablesProvider,
      Provider<Map<String, SuggestionSearchable>> suggSearchablesProvider) {
    this.storageProvider = storageProvider;
    this.mapSearchablesProvider = mapSearchablesProvider;
    this.tripSearchablesProvider = tripSearchablesProvider;
    this.suggSearchablesProvider = suggSearchablesProvider;
  }

  @Override
  public Object get() {
    // Arguments follow the constructor order map, trip, suggestion, which decides who wins on
    // duplicate names; the raw Provider type means callers receive Object and must cast.
    return new CynenixSearchFiltersStorage(storageProvider.get(), mapSearchablesProvider.get(), tripSearchablesProvider.get(), suggSearchablesProvider.get());
  }
}
