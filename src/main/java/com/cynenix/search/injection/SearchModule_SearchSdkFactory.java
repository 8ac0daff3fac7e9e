package com.cynenix.search.injection;

import com.cynenix.search.CynenixSearchSdk;
import com.cynenix.search.SearchService;
import com.cynenix.search.SuggestionSearchable;

import java.util.Map;

import javax.inject.Provider;

/**
 * Provides CynenixSearchSdk from the search service and the searchables keyed by string.
 */
public final class SearchModule_SearchSdkFactory implements Provider {

    public SearchModule_SearchSdkFactory(Provider<SearchService> serviceProvider, Provider<Map<String, SuggestionSearchable>> suggestionSearchablesProvider) {
        this.serviceProvider = serviceProvider;
        this.suggestionSearchablesProvider = suggestionSearchablesProvider;
    }

    @Override
    public Object get() {
        SearchService service = serviceProvider.get();
        // The map is passed on without checks; an empty map is accepted.
        Map<String, SuggestionSearchable> suggestionSearchables = suggestionSearchablesProvider.get();
        CynenixSearchSdk provided = new CynenixSearchSdk(service, suggestionSearchables);
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public final Provider<SearchService> serviceProvider;

    public final Provider<Map<String, SuggestionSearchable>> suggestionSearchablesProvider;
}
