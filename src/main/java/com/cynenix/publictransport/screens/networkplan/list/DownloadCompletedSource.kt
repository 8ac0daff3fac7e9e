/*
 * Reads the list currently held in the LiveData, replaces the item whose downloadId matches with a
 * Downloaded copy at the same position, and emits the new state synchronously during subscribe.
 */
package com.cynenix.publictransport.screens.networkplan.list

import io.reactivex.MaybeObserver
import io.reactivex.MaybeSource
import io.reactivex.disposables.Disposables

class DownloadCompletedSource(
    private val mapper: DownloadCompletedMapper,
    private val downloadId: Long
) : MaybeSource<NetworkPlanListViewState> {

    override fun subscribe(observer: MaybeObserver<in NetworkPlanListViewState>) {
        // Disposing does nothing, because all the work finishes inside subscribe before it
        // returns.
        observer.onSubscribe(Disposables.empty())
        val currentViewState = mapper.viewModel.networkPlanViewStateLiveData.value
        // Only a shown list can be patched. Any other state completes the Maybe empty, so nothing
        // is published downstream.
        if (currentViewState is NetworkPlanListViewState.ShowNetworkPlanList) {
            val mutableList =
                currentViewState.list.orEmpty().toMutableList()

            val networkPlan: NetworkPlanListAdapterModel? =
                mutableList.find { it.downloadId == downloadId }

            networkPlan?.let { nonNullNetworkPlan ->
                val index: Int? = mutableList.indexOf(
                    nonNullNetworkPlan
                ).takeIf { it > -1 }

                index?.let { nonNullIndex ->
                    mutableList.removeAt(nonNullIndex)
                    val copy: NetworkPlanListAdapterModel = nonNullNetworkPlan.copy(
                        state = NetworkPlanListItemState.Downloaded
                    )
                    mutableList.add(nonNullIndex, copy)
                }
            }
            // If no item matches the id, the list is still emitted, as an unchanged copy inside a
            // new state object.
            observer.onSuccess(
                NetworkPlanListViewState.ShowNetworkPlanList(
                    mutableList
                )
            )
        } else {
            observer.onComplete()
        }
    }
}
