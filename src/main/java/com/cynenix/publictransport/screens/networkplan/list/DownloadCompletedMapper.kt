/*
 * Turns each completed download id into a Maybe that, when subscribed, rebuilds the current list
 * view state with that item marked Downloaded.
 */
package com.cynenix.publictransport.screens.networkplan.list

import io.reactivex.MaybeSource
import io.reactivex.functions.Function

class DownloadCompletedMapper(
    val viewModel: NetworkPlanListViewModel
) : Function<Long, MaybeSource<NetworkPlanListViewState>> {

    override fun apply(
        downloadId: Long
    ): MaybeSource<NetworkPlanListViewState> {
        return DownloadCompletedSource(
            mapper = this,
            downloadId = downloadId
        )
    }
}
