/*
 * Dagger provider that builds the search service each time get() is called. It pulls an OkHttp
 * client, the network environment and the set of point serializers from their own providers and
 * passes them to SearchModule.createService. Nothing is cached here, so every call asks all three
 * providers again and calls createService again.
 */
package com.cynenix.search.injection;

import com.cynenix.network.environment.Environment;
import com.cynenix.search.Serializer;
import com.cynenix.search.model.Point;
import dagger.internal.Preconditions;
import java.util.Set;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class SearchModule_CreateServiceFactory implements Provider {

    public SearchModule_CreateServiceFactory(Provider<OkHttpClient> clientProvider, Provider<Environment> environmentProvider, Provider<Set<Serializer<Point, ? extends Point>>> serializersProvider) {
        this.clientProvider = clientProvider;
        this.environmentProvider = environmentProvider;
        this.serializersProvider = serializersProvider;
    }

    @Override
    public Object get() {
        // If createService returns null, this throws a NullPointerException with this message
        // instead of handing null to the graph.
        return Preconditions.checkNotNull(SearchModule.createService(clientProvider.get(), environmentProvider.get(), serializersProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public final Provider<OkHttpClient> clientProvider;

    public final Provider<Environment> environmentProvider;

    public final Provider<Set<Serializer<Point, ? extends Point>>> serializersProvider;
}
