/*
 * Runs the view model's stale-download cleanup over a mapped plan list when called, then returns
 * that same list unchanged.
 */
package com.cynenix.publictransport.screens.networkplan.list

import java.util.concurrent.Callable

class CleanUpStaleDownloadsCallable(
    private val fallback: CleanUpStaleDownloadsFallback,
    private val list: List<NetworkPlanListAdapterModel>
) : Callable<List<NetworkPlanListAdapterModel>> {

    override fun call(): List<NetworkPlanListAdapterModel> {
        fallback.loader.viewModel.cleanUpStaleDownloads(list)
        return list
    }
}
