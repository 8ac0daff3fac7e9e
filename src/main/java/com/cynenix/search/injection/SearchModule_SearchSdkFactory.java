/*
 * Each get() fetches the search service and the string-keyed searchable map from their providers
 * and passes both to SearchModule.searchSdk.
 */
package com.cynenix.search.injection;

import com.cynenix.search.SearchService;
import com.cynenix.search.SuggestionSearchable;
import dagger.internal.Preconditions;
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
        // Both providers are queried on every call. A null SDK throws a NullPointerException with
        // this message.
        return Preconditions.checkNotNull(SearchModule.searchSdk(serviceProvider.get(), suggestionSearchablesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public final Provider<SearchService> serviceProvider;

    /**
     * The map is read at get() time, so searchSdk sees whatever this provider returns at that
     * moment.
     */
    public final Provider<Map<String, SuggestionSearchable>> suggestionSearchablesProvider;
}
