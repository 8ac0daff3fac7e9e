/*
 * When a feature flag is on, fetches the remote category configuration once at construction,
 * serialises the body back to JSON and stores it in the key-value store. getMspConfigurations
 * later reads that string and parses it with CachedRemoteCategoriesMapper, which uses this class's
 * adapter. Fetch failures are only logged, so readers see the last stored value or an empty
 * result.
 */
package com.cynenix.mobility.config.service

import com.cynenix.featureflags.FeatureFlagHandler
import com.cynenix.keyvaluestore.KeyValueStore
import com.cynenix.mobility.config.RemoteCategories
import com.cynenix.mobility.injection.MobilityModule
import com.squareup.moshi.Moshi
import io.reactivex.Maybe
import io.reactivex.Scheduler
import timber.log.Timber

class MspCategoryConfigurationRepo(
    val remoteCategoriesApiService: RemoteCategoriesApiService,
    val moshi: Moshi,
    val keyValueStore: KeyValueStore,
    val ioScheduler: Scheduler,
    val mainScheduler: Scheduler,
    val featureFlagHandler: FeatureFlagHandler
) {
    val adapter = moshi.adapter(RemoteCategories::class.java)

    /**
     * Although lazy, the flag is read in init, so it is evaluated when the repo is constructed.
     */
    private val fetchConfigurationEnabled by lazy {
        featureFlagHandler.getValue(MobilityModule.FEATURE_FLAG_REMOTE_CATEGORIES, false)
    }

    init {
        if (fetchConfigurationEnabled) {
            remoteCategoriesApiService
                .getRemoteConfig()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .flatMapMaybe { response ->
                    when {
                        // 304 Not Modified: nothing new to store
                        response.raw().networkResponse?.code == 304 -> Maybe.empty()
                        // The body is written with the same adapter that getMspConfigurations
                        // parses with, so the stored and read formats match.
                        response.isSuccessful && response.body() != null -> Maybe.just(adapter.toJson(response.body()))
                        else -> Maybe.error(IllegalStateException(response.errorBody()?.string()))
                    }
                }
                .flatMapCompletable {
                    Timber.i("Fetched new Remote Category Version!")
                    // Each successful fetch replaces the string previously stored under the same
                    // key.
                    keyValueStore.put(REMOTE_CATEGORY_CONFIGURATION, it)
                }.subscribe({}, { throwable -> Timber.e(throwable) })
        }
    }

    /**
     * The remote categories stored by the last fetch; completes empty when none is stored.
     */
    fun getMspConfigurations(): Maybe<RemoteCategories> =
        keyValueStore.getString(REMOTE_CATEGORY_CONFIGURATION).map(CachedRemoteCategoriesMapper(this))

    companion object {
        private const val REMOTE_CATEGORY_CONFIGURATION = "remoteCategoryConfiguration"
    }
}
