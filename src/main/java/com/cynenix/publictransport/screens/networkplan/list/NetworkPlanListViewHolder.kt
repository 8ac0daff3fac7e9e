/*
 * Holds one row's view together with the click callback that NetworkPlanListItemClickListener
 * invokes with the row's model.
 */
package com.cynenix.publictransport.screens.networkplan.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class NetworkPlanListViewHolder(
    val view: View,
    val itemClickListener: (
        assetItem: NetworkPlanListAdapterModel
    ) -> Unit
) :
    RecyclerView.ViewHolder(view) {
}
