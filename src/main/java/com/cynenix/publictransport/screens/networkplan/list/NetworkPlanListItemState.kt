/*
 * Download state of one plan row; only Stale carries data, a file name.
 */
package com.cynenix.publictransport.screens.networkplan.list

sealed class NetworkPlanListItemState {
    object Downloaded : NetworkPlanListItemState()
    data class Stale(val staleFileName: String) : NetworkPlanListItemState()
    object Downloading : NetworkPlanListItemState()
    object NotDownloaded : NetworkPlanListItemState()
}
