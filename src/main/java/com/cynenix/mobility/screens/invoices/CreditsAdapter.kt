/*
 * Displays a list of Credit rows using one view type, copying each credit's name, description,
 * amount and icon into the row's list item widget. Tapping a row passes its Credit to
 * itemClickListener, which the caller assigns. Diffing uses plain equality, so an edited credit
 * counts as a removal plus an insertion rather than a change.
 */
package com.cynenix.mobility.screens.invoices

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.R
import com.cynenix.theme.widget.inflate
import com.cynenix.pay.models.Credit
import kotlinx.android.synthetic.main.listitem_credit.view.*

class CreditsAdapter() : ListAdapter<Credit, RecyclerView.ViewHolder>(DIFF) {

    class ItemizationViewHolder(view: View) : RecyclerView.ViewHolder(view)

    // While this is null, row taps do nothing.
    var itemClickListener: ((Credit) -> Unit)? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ItemizationViewHolder.
        with(holder as ItemizationViewHolder) {
            val item = getItem(position)
            itemView.listItem.primaryText = (item.name)
            itemView.listItem.secondaryText = (item.description)
            itemView.listItem.displayTextEnd = (item.amount)
            itemView.listItem.setLeadingIconBig(item.iconUrl)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder =
            ItemizationViewHolder(parent.inflate(R.layout.listitem_credit, attachToRoot = false))
        // The listener is attached once per holder and looks up the position when the tap happens,
        // so a recycled holder reports the credit it shows now.
        holder.itemView.setOnClickListener {
            val position = holder.adapterPosition
            // The position is NO_POSITION while the row is being removed or the adapter is
            // mid-update, so such taps are dropped.
            if (position != RecyclerView.NO_POSITION) {
                getItem(position)?.let {
                    itemClickListener?.invoke(it)
                }
            }
        }
        return holder
    }

    companion object {

        val DIFF = object : DiffUtil.ItemCallback<Credit>() {
            override fun areItemsTheSame(
                oldItem: Credit,
                newItem: Credit
            ): Boolean = oldItem == newItem

            override fun areContentsTheSame(
                oldItem: Credit,
                newItem: Credit
            ): Boolean = oldItem == newItem
        }
    }
}
