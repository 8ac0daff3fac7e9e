/*
 * Forwards a click to the holder's itemClickListener with the model bound at creation, ignoring
 * which view was clicked.
 */
package com.cynenix.publictransport.screens.networkplan.list

import android.view.View

class NetworkPlanListItemClickListener(
    private val holder: NetworkPlanListViewHolder,
    private val model: NetworkPlanListAdapterModel
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.itemClickListener.invoke(model)
    }
}
