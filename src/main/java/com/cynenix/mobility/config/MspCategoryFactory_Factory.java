/*
 * Builds an MspCategoryFactory from six dependencies: a map of searchables keyed by string, the
 * category configuration repo, the config-to-self-integration mapper, a list of category items and
 * the I/O and main schedulers. The constructor only stores the six providers. Each get() call then
 * asks every provider once, in declaration order, and passes the results in that same order to a
 * new MspCategoryFactory. Nothing is cached here, so repeated calls build separate factories
 * unless the providers themselves return shared objects.
 */
package com.cynenix.mobility.config;

import com.cynenix.mobility.config.service.MspCategoryConfigurationRepo;
import com.cynenix.search.map.MapSearchable;

import io.reactivex.Scheduler;

import java.util.List;
import java.util.Map;

import javax.inject.Provider;

public final class MspCategoryFactory_Factory implements Provider {
    /**
     * Map keyed by String, each value a MapSearchable. It is passed through as one object rather
     * than resolved entry by entry.
     */
    public final Provider<Map<String, MapSearchable>> searchableMapProvider;

    public final Provider<MspCategoryConfigurationRepo> mspConfigurationRepoProvider;

    /**
     * Usually fed by MspConfigToSelfIntegrationMapper_Factory or a provider wrapping it, which
     * itself needs ten dependencies.
     */
    public final Provider<MspConfigToSelfIntegrationMapper> configToSelfIntegrationMapperProvider;

    public final Provider<List<MspCategoryItem>> mapCategoriesItemsProvider;

    /**
     * Both scheduler fields share the type Provider<Scheduler>, so only their position in the
     * constructor decides which is I/O and which is main. Swapping them compiles silently.
     */
    public final Provider<Scheduler> ioSchedulerProvider;

    public final Provider<Scheduler> mainSchedulerProvider;

    public MspCategoryFactory_Factory(Provider<Map<String, MapSearchable>> searchableMapProvider,
            Provider<MspCategoryConfigurationRepo> mspConfigurationRepoProvider,
            Provider<MspConfigToSelfIntegrationMapper> configToSelfIntegrationMapperProvider,
            Provider<List<MspCategoryItem>> mapCategoriesItemsProvider,
            Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainSchedulerProvider) {
        this.searchableMapProvider = searchableMapProvider;
        this.mspConfigurationRepoProvider = mspConfigurationRepoProvider;
        this.configToSelfIntegrationMapperProvider = configToSelfIntegrationMapperProvider;
        this.mapCategoriesItemsProvider = mapCategoriesItemsProvider;
        this.ioSchedulerProvider = ioSchedulerProvider;
        this.mainSchedulerProvider = mainSchedulerProvider;
    }

    @Override
    public Object get() {
        // All six providers are consulted before construction, so a failure in any of them stops
        // get() before an MspCategoryFactory exists.
        Map<String, MapSearchable> searchableMap = searchableMapProvider.get();
        MspCategoryConfigurationRepo mspConfigurationRepo = mspConfigurationRepoProvider.get();
        MspConfigToSelfIntegrationMapper configToSelfIntegrationMapper = configToSelfIntegrationMapperProvider.get();
        List<MspCategoryItem> mapCategoriesItems = mapCategoriesItemsProvider.get();
        Scheduler ioScheduler = ioSchedulerProvider.get();
        Scheduler mainScheduler = mainSchedulerProvider.get();
        // Argument order must match the MspCategoryFactory constructor, with the two schedulers
        // last in I/O then main order.
        return new MspCategoryFactory(searchableMap, mspConfigurationRepo, configToSelfIntegrationMapper, mapCategoriesItems, ioScheduler, mainScheduler);
    }
}
