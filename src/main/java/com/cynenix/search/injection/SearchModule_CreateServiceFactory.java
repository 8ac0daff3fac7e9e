package com.cynenix.search.injection;

import com.cynenix.network.environment.Environment;
import com.cynenix.network.parse.ZonedDateTimeAdapter;
import com.cynenix.search.CompositeProviderDataAdapter;
import com.cynenix.search.SearchService;
import com.cynenix.search.Serializer;
import com.cynenix.search.model.Point;
import com.cynenix.search.model.parser.LocationAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Provides SearchService; client, environment and serializers are resolved only when get() runs.
 */
public final class SearchModule_CreateServiceFactory implements Provider {

    public SearchModule_CreateServiceFactory(Provider<OkHttpClient> clientProvider, Provider<Environment> environmentProvider, Provider<Set<Serializer<Point, ? extends Point>>> serializersProvider) {
        this.clientProvider = clientProvider;
        this.environmentProvider = environmentProvider;
        this.serializersProvider = serializersProvider;
    }

    @Override
    public Object get() {
        // Each call builds a new Moshi and Retrofit, so services are never shared. Moshi asks
        // adapters in the order added, so the reflective KotlinJsonAdapterFactory must stay last
        // as the fallback.
        SearchService provided = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create(new Moshi.Builder().add(new LocationAdapter()).add(new CompositeProviderDataAdapter(serializersProvider.get())).add(ZonedDateTimeAdapter.INSTANCE).add(new KotlinJsonAdapterFactory()).build()))
                .baseUrl(environmentProvider.get().endpoint)
                .client(clientProvider.get())
                .build().create(SearchService.class);
        // Enforces the @Provides contract: a null service fails here, not at the injection site.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public final Provider<OkHttpClient> clientProvider;

    public final Provider<Environment> environmentProvider;

    public final Provider<Set<Serializer<Point, ? extends Point>>> serializersProvider;
}
