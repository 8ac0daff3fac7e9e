/*
 * Wires the search feature into Dagger: a Retrofit SearchService whose JSON goes through one Moshi
 * instance, Room-backed suggestion storage, the SearchSdk built on that service, and the filter
 * storage binding. The Point serializer set is a multibinding, consumed only by
 * CompositeProviderDataAdapter inside the service's Moshi. The singleton service is then handed to
 * the SDK with the injected map of SuggestionSearchable by key.
 */
package com.cynenix.search.injection;

import android.app.Application;

import androidx.room.Room;

import com.cynenix.network.environment.Environment;
import com.cynenix.network.parse.ZonedDateTimeAdapter;
import com.cynenix.search.CompositeProviderDataAdapter;
import com.cynenix.search.CynenixSearchSdk;
import com.cynenix.search.SearchSdk;
import com.cynenix.search.SearchService;
import com.cynenix.search.Serializer;
import com.cynenix.search.SuggestionSearchable;
import com.cynenix.search.database.SuggestionDatabase;
import com.cynenix.search.database.mapper.SuggestionMapper;
import com.cynenix.search.model.Point;
import com.cynenix.search.model.parser.LocationAdapter;
import com.cynenix.search.persistence.SearchFilterStorage;
import com.cynenix.search.persistence.sharedprefs.CynenixSearchFiltersStorage;
import com.cynenix.search.suggestions.DatabaseSuggestionStorage;
import com.cynenix.search.suggestions.SuggestionStorage;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.ElementsIntoSet;

import io.reactivex.Scheduler;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * The search bindings: the search API, the places search, the recent-suggestion storage and the
 * provider filters. Providers add their point serializers to the set this module starts empty.
 */
@Module
public abstract class SearchModule {

    /**
     * Moshi asks adapters in the order added, so the reflective KotlinJsonAdapterFactory stays
     * last as the fallback.
     */
    @Provides
    @Singleton
    public static SearchService createService(OkHttpClient client, Environment environment,
            Set<Serializer<Point, ? extends Point>> serializers) {
        // Calls come back as RxJava 2 types through the call adapter. Retrofit rejects a base URL
        // whose path does not end in '/', so environment.endpoint must end with one.
        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create(new Moshi.Builder()
                        .add(new LocationAdapter())
                        .add(new CompositeProviderDataAdapter(serializers))
                        .add(ZonedDateTimeAdapter.INSTANCE)
                        .add(new KotlinJsonAdapterFactory())
                        .build()))
                .baseUrl(environment.endpoint)
                .client(client)
                .build().create(SearchService.class);
    }

    @Provides
    @ElementsIntoSet
    public static Set<Serializer<Point, ? extends Point>> provideDefaultSet() {
        // An empty @ElementsIntoSet contribution declares the multibinding, so Dagger can inject
        // the Set even when no module adds an element.
        return Collections.emptySet();
    }

    @Provides
    @Singleton
    public static SuggestionStorage provideSuggestionStorage(Application application, Scheduler ioScheduler) {
        // The name "suggestions" is the database file on the device, so renaming it starts from an
        // empty database.
        SuggestionDatabase database = Room.databaseBuilder(application, SuggestionDatabase.class, "suggestions").build();
        return new DatabaseSuggestionStorage(database, new SuggestionMapper(), ioScheduler);
    }

    @Provides
    @Singleton
    public static SearchSdk searchSdk(SearchService service, Map<String, SuggestionSearchable> suggestionSearchables) {
        return new CynenixSearchSdk(service, suggestionSearchables);
    }

    /**
     * Any request for SearchFilterStorage receives CynenixSearchFiltersStorage, which itself must
     * be bound or injectable.
     */
    @Binds
    public abstract SearchFilterStorage bindSearchFilterStorage(CynenixSearchFiltersStorage storage);
}
