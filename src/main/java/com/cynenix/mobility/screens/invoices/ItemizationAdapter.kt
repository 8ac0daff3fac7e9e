/*
 * Shows Itemization entries in a RecyclerView, one listitem_itemization row each. ListAdapter
 * diffs submitted lists with DIFF and calls onBindViewHolder per row. Each row gets a one-line
 * header and a nested LinearLayout rebuilt from the entry's sub-items.
 */
package com.cynenix.mobility.screens.invoices

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.R
import com.cynenix.theme.widget.inflate
import com.cynenix.pay.models.Itemization
import com.cynenix.theme.widget.ThemeMultiLineListItem
import com.cynenix.theme.widget.ThemeOneLineListItem

class ItemizationAdapter : ListAdapter<Itemization, RecyclerView.ViewHolder>(
        DIFF
) {
    companion object {
        /**
         * Both checks use equals, so an entry whose fields change counts as a different item, and
         * DiffUtil removes and reinserts its row instead of rebinding it.
         */
        val DIFF = object : DiffUtil.ItemCallback<Itemization>() {
            override fun areItemsTheSame(oldItem: Itemization, newItem: Itemization) = oldItem == newItem

            override fun areContentsTheSame(oldItem: Itemization, newItem: Itemization) = oldItem == newItem
        }
    }

    class ItemizationViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ItemizationViewHolder(parent.inflate(R.layout.listitem_itemization, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        /**
         * The cast holds because onCreateViewHolder only creates ItemizationViewHolder.
         */
        holder as ItemizationViewHolder
        val itemization = getItem(position)
        /**
         * This is a case-sensitive exact match. Any other type renders the entry's own name with
         * the divider hidden.
         */
        val isSum = itemization.type == "Sum"
        holder.itemView.findViewById<View>(R.id.divider).visibility = if (isSum) {
            View.VISIBLE
        } else {
            View.GONE
        }

        holder.itemView.findViewById<ThemeOneLineListItem>(R.id.listItem).apply {
            primaryText = if (isSum) {
                holder.itemView.context.getString(R.string.pay_sum)
            } else {
                itemization.name
            }
            primaryTextEnd = itemization.amount
        }

        /**
         * Recycled holders keep the sub-rows from their last bind, so without this reset rows
         * would pile up.
         */
        holder.itemView.findViewById<LinearLayout>(R.id.container).removeAllViews()
        itemization.items.forEach { item ->
            holder.itemView.findViewById<LinearLayout>(R.id.container).addView(
                    ThemeMultiLineListItem(holder.itemView.context).apply {
                        primaryText = item.name
                        primaryTextEnd = item.amount
                        secondaryText = item.description
                        checkStartVisible = false
                    }
            )
        }
        /**
         * With zero sub-items the container stays empty and its divider is hidden.
         */
        holder.itemView.findViewById<View>(R.id.containerDivider).visibility = if (itemization.items.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
