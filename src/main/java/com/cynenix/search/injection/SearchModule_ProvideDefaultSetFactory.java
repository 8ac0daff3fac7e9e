package com.cynenix.search.injection;

import com.cynenix.search.Serializer;
import com.cynenix.search.model.Point;

import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

/**
 * Supplies an immutable empty serializer set; adding to it throws UnsupportedOperationException.
 */
public final class SearchModule_ProvideDefaultSetFactory implements Provider {

    @Override
    public Object get() {
        Set<Serializer<Point, ? extends Point>> provided = Collections.emptySet();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    /**
     * The factory has no state, so one lazily created instance serves all callers.
     */
    public static final class InstanceHolder {
        public static final SearchModule_ProvideDefaultSetFactory INSTANCE = new SearchModule_ProvideDefaultSetFactory();
    }
}
