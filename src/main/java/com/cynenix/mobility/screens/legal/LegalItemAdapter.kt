/*
 * Adapts legal entries for a RecyclerView and keeps them in a SortedList ordered by orderId. The
 * SortedListUpdate callback is bound to this adapter, so changes to the list are reported to the
 * RecyclerView through it. Each row shows the entry name. A click passes the bound entry to the
 * listener, which wraps the caller's lambda once via throttle() and is shared by all rows.
 */
package com.cynenix.mobility.screens.legal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import com.cynenix.R
import com.cynenix.mobility.tools.ThrottledCallback
import com.cynenix.mobility.tools.throttle
import com.cynenix.msp.LegalItemProvider

class LegalItemAdapter(
    items: Collection<LegalItemProvider>,
    itemSelectedListener: ((LegalItemProvider) -> Unit)
) : RecyclerView.Adapter<ViewHolder>() {

    private val listener: ThrottledCallback<LegalItemProvider> =
        itemSelectedListener.throttle()
    /**
     * Filled once from items at construction. For entries that compare equal and also pass
     * areItemsTheSame, SortedList replaces the earlier entry instead of adding a second row.
     */
    private var sortedList = SortedList(LegalItemProvider::class.java, SortedListUpdate(this))
        .apply {
            addAll(items)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return LayoutInflater.from(parent.context).inflate(
            R.layout.listitem_legal,
            parent,
            /* attachToRoot = */ false
        ).let { LegalItemViewHolder(it, listener) }
    }

    override fun getItemCount(): Int = sortedList.size()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder as LegalItemViewHolder
        val legalItem = sortedList[position]
        holder.text.text = legalItem.legalEntryName
        // Set on every bind so a recycled row always delivers the entry it currently shows.
        holder.contentView.setOnClickListener {
            holder.listener.invoke(legalItem)
        }
    }

    private class LegalItemViewHolder(
        val contentView: View,
        val listener: (LegalItemProvider) -> Unit
    ) : ViewHolder(contentView) {
        val text: TextView =
            contentView.findViewById(R.id.text)
    }

    private class SortedListUpdate(adapter: Adapter<*>) :
        SortedListAdapterCallback<LegalItemProvider>(adapter) {

        override fun compare(
            item1: LegalItemProvider,
            item2: LegalItemProvider
        ): Int {
            // Sorts ascending by orderId: orderId 1 against 3 gives -2, so the first entry is
            // listed above the second.
            return item1.orderId - item2.orderId
        }

        override fun areContentsTheSame(
            oldItem: LegalItemProvider,
            newItem: LegalItemProvider
        ): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(
            item1: LegalItemProvider,
            item2: LegalItemProvider
        ): Boolean {
            // Row identity is the pair of name and URI, while areContentsTheSame uses the
            // provider's equals.
            return item1.legalEntryName == item2.legalEntryName &&
                item1.legalUri == item2.legalUri
        }
    }
}
