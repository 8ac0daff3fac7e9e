/*
 * Keeps network plan responses and download-state models as JSON strings in a key-value store,
 * converting them with Moshi adapters. Each kind of value gets its own key prefix in front of the
 * caller's key. Writes return the store's Completable; reads return a Maybe that parses the stored
 * string with the same adapter type.
 */
package com.cynenix.publictransport.screens.networkplan.cache

import com.cynenix.keyvaluestore.KeyValueStore
import com.cynenix.publictransport.screens.networkplan.model.NetworkPlanDownloadCacheModel
import com.cynenix.publictransport.screens.networkplan.model.NetworkPlanResponse
import com.squareup.moshi.Moshi

import io.reactivex.Completable
import io.reactivex.Maybe

class CynenixNetworkPlanCache(
    private val keyValueStore: KeyValueStore,
    private val moshi: Moshi
) : NetworkPlanCache {

    override fun putNetworkPlanResponse(key: String, networkPlanResponse: NetworkPlanResponse?): Completable {
        val json = moshi.adapter(NetworkPlanResponse::class.java).toJson(networkPlanResponse)
        // For example, key "berlin" is written as "network_plans_berlin", and a later get with
        // "berlin" finds it.
        return keyValueStore.put("${Companion.NETWORK_PLAN_CACHE_KEY}$key", json)
    }

    override fun getNetworkPlanResponse(key: String): Maybe<NetworkPlanResponse> {
        return keyValueStore.getString("${Companion.NETWORK_PLAN_CACHE_KEY}$key")
            .map { moshi.adapter(NetworkPlanResponse::class.java).fromJson(it) }
    }

    override fun putNetworkPlanDownloadCache(
        key: String,
        networkPlanDownloadCacheModel: NetworkPlanDownloadCacheModel?
    ): Completable {
        val json = moshi.adapter(NetworkPlanDownloadCacheModel::class.java).toJson(networkPlanDownloadCacheModel)
        return keyValueStore.put("${Companion.NETWORK_PLAN_DOWNLOAD_CACHE_KEY}$key", json)
    }

    override fun getNetworkPlanDownload(key: String): Maybe<NetworkPlanDownloadCacheModel> {
        return keyValueStore.getString("${Companion.NETWORK_PLAN_DOWNLOAD_CACHE_KEY}$key")
            .map { moshi.adapter(NetworkPlanDownloadCacheModel::class.java).fromJson(it) }
    }

    companion object {
        /**
         * The two prefixes differ right after "network_plan", so the same caller key can hold one
         * value of each kind at once.
         */
        private const val NETWORK_PLAN_DOWNLOAD_CACHE_KEY = "network_plan_download_state_"
        private const val NETWORK_PLAN_CACHE_KEY = "network_plans_"
    }
}
