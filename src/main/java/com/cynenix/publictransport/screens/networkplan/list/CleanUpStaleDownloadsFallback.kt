/*
 * Wraps the stale-download cleanup in a Single that runs on the view model's IO scheduler. If the
 * cleanup throws, the error is dropped and the mapped list is emitted as it was.
 */
package com.cynenix.publictransport.screens.networkplan.list

import io.reactivex.Single
import io.reactivex.functions.Function

class CleanUpStaleDownloadsFallback(
    val loader: NetworkPlansLoader
) : Function<List<NetworkPlanListAdapterModel>, Single<List<NetworkPlanListAdapterModel>>> {

    override fun apply(
        mappedData: List<NetworkPlanListAdapterModel>
    ): Single<List<NetworkPlanListAdapterModel>> = Single
        .fromCallable(
            CleanUpStaleDownloadsCallable(
                fallback = this,
                list = mappedData
            )
        )
        .subscribeOn(loader.viewModel.ioScheduler)
        .onErrorResumeNext(
            Single.just(mappedData)
        )
}
