/*
 * Provider with no dependencies that returns SearchModule.provideDefaultSet().
 */
package com.cynenix.search.injection;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SearchModule_ProvideDefaultSetFactory implements Provider {

    @Override
    public Object get() {
        return Preconditions.checkNotNull(SearchModule.provideDefaultSet(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Holds one shared factory, created when the holder class is first loaded.
     */
    public static final class InstanceHolder {
        public static final SearchModule_ProvideDefaultSetFactory INSTANCE = new SearchModule_ProvideDefaultSetFactory();
    }
}
