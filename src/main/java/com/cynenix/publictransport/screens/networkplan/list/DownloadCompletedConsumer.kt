/*
 * Publishes each finished-download view state to the view model's LiveData. Because setting value
 * directly needs the main thread, accept must run there.
 */
package com.cynenix.publictransport.screens.networkplan.list

import io.reactivex.functions.Consumer

class DownloadCompletedConsumer(
    private val viewModel: NetworkPlanListViewModel
) : Consumer<NetworkPlanListViewState> {

    override fun accept(
        completedListViewState: NetworkPlanListViewState
    ) {
        viewModel.networkPlanViewStateLiveData.value = completedListViewState
    }
}
