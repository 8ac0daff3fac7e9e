/*
 * Sets out how network plan responses and download-state models are cached under caller-supplied
 * keys, with writes as Completable and reads as Maybe.
 */
package com.cynenix.publictransport.screens.networkplan.cache

import com.cynenix.publictransport.screens.networkplan.model.NetworkPlanDownloadCacheModel
import com.cynenix.publictransport.screens.networkplan.model.NetworkPlanResponse

import io.reactivex.Completable
import io.reactivex.Maybe

interface NetworkPlanCache {
    fun putNetworkPlanResponse(key: String, networkPlanResponse: NetworkPlanResponse?): Completable
    fun getNetworkPlanResponse(key: String): Maybe<NetworkPlanResponse>
    /**
     * The put methods take nullable models, so callers may pass null.
     */
    fun putNetworkPlanDownloadCache(key: String, networkPlanDownloadCacheModel: NetworkPlanDownloadCacheModel?): Completable
    fun getNetworkPlanDownload(key: String): Maybe<NetworkPlanDownloadCacheModel>
}
