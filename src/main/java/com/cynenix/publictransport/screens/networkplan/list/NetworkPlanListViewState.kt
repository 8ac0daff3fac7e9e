/*
 * States the list screen renders; ShowNetworkPlanList may carry a null list, and the fragment
 * hands it to the adapter unchanged.
 */
package com.cynenix.publictransport.screens.networkplan.list

sealed class NetworkPlanListViewState {
    data class ShowNetworkPlanList(val list: List<NetworkPlanListAdapterModel>?) : NetworkPlanListViewState()
    object DownloadNetworkPlanFailed : NetworkPlanListViewState()
    object EmptyState : NetworkPlanListViewState()
    object Loading : NetworkPlanListViewState()
}
