/*
 * Renders network plan models as list rows showing a title, a description, a download-state
 * indicator and a thumbnail. ListAdapter diffs each submitted list through DIFF, so only rows
 * whose key or fields changed are rebound. On every bind, the row's click goes to the
 * constructor's callback with that row's model. The model's state then chooses between a progress
 * indicator and one of three icons, and Picasso loads the thumbnail.
 */
package com.cynenix.publictransport.screens.networkplan.list

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.theme.widget.inflate
import com.cynenix.utils.getDrawableCompat
import com.cynenix.publictransport.R
import com.cynenix.theme.widget.ThemeMultiLineListItem
import com.squareup.picasso.Picasso

class NetworkPlanListAdapter(
    val itemClickListener: (NetworkPlanListAdapterModel) -> Unit
) : ListAdapter<NetworkPlanListAdapterModel, RecyclerView.ViewHolder>(DIFF) {

    companion object {
        /**
         * Rows are matched across lists by key. Their contents are compared with data-class
         * equality, so a change such as Downloaded to Downloading rebinds only that row.
         */
        val DIFF = object : DiffUtil.ItemCallback<NetworkPlanListAdapterModel>() {
            override fun areItemsTheSame(
                oldItem: NetworkPlanListAdapterModel,
                newItem: NetworkPlanListAdapterModel
            ): Boolean = oldItem.key == newItem.key

            override fun areContentsTheSame(
                oldItem: NetworkPlanListAdapterModel,
                newItem: NetworkPlanListAdapterModel
            ): Boolean = oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NetworkPlanListViewHolder(
            parent.inflate(
                R.layout.publictransport_listitem_networkplan,
                false
            ), itemClickListener
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates NetworkPlanListViewHolder.
        val viewHolder = holder as NetworkPlanListViewHolder
        val model = getItem(position)

        // The listener is set again on each bind so that a recycled view reports its current
        // model, not the one it showed before.
        viewHolder.view.setOnClickListener { itemClickListener(model) }

        val descriptionLayout = viewHolder.view.findViewById<ThemeMultiLineListItem>(R.id.networkPlanDescription)
        val thumbnail = viewHolder.view.findViewById<ImageView>(R.id.networkPlanThumbnail)
        val context = viewHolder.view.context

        descriptionLayout.primaryText = model.title
        descriptionLayout.secondaryText = model.description


        // Every branch sets both showProgress and trailingIcon, so a recycled row keeps no spinner
        // or icon from its earlier state; only Downloading shows progress, and it shows no icon.
        when (model.state) {

            NetworkPlanListItemState.NotDownloaded -> {
                descriptionLayout.showProgress = false
                descriptionLayout.trailingIcon = context.getDrawableCompat(R.drawable.publictransport_network_plan_not_downloaded)
            }

            NetworkPlanListItemState.Downloaded -> {
                descriptionLayout.showProgress = false
                descriptionLayout.trailingIcon = context.getDrawableCompat(R.drawable.publictransport_network_plan_downloaded)
            }

            NetworkPlanListItemState.Downloading -> {
                descriptionLayout.showProgress = true
                descriptionLayout.trailingIcon = null
            }

            is NetworkPlanListItemState.Stale -> {
                descriptionLayout.showProgress = false
                descriptionLayout.trailingIcon = context.getDrawableCompat(R.drawable.publictransport_network_plan_stale)
            }
        }

        val thumbnailUrl = model.thumbnailUrl
        // A blank URL such as "  " is passed as null, so Picasso makes no request and shows the
        // placeholder; a failed load shows the same drawable.
        Picasso.with(context).load(if (thumbnailUrl.isBlank()) null else thumbnailUrl)
            .error(context.getDrawableCompat(R.drawable.publictransport_network_plan_placeholder))
            .placeholder(context.getDrawableCompat(R.drawable.publictransport_network_plan_placeholder))
            .noFade()
            .into(thumbnail)
    }
}
