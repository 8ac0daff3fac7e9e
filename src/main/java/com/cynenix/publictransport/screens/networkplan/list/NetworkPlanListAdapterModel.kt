/*
 * Holds one network plan row's display data and download state.
 */
package com.cynenix.publictransport.screens.networkplan.list

data class NetworkPlanListAdapterModel(
    val key: String,
    val thumbnailUrl: String,
    val assetUrl: String,
    val title: String,
    val description: String,
    val eTag: String,
    val fileName: String,
    val state: NetworkPlanListItemState
) {
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode and copy.
     */
    var downloadId: Long? = null
}
