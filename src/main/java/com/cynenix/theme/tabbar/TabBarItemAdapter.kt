/*
 * Binds a list of tab items into a horizontal RecyclerView and keeps a single selected position.
 * Clicks move the selection, rebind the old and new rows, and then notify the listener. The view
 * that owns the adapter sets items, itemWidth and showLabels. showLabels is read only when holders
 * are created, so changing it only takes effect once the holders are recreated.
 */
package com.cynenix.theme.tabbar

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.theme.R
import com.cynenix.theme.widget.inflate

internal class TabBarItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<TabBarItem> = listOf()
    var listener: TabBarItemClickListener? = null
    var selectedPosition: Int = 0
    var itemWidth: Int = 0
    var showLabels: Boolean = false

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The id comes from the data class hash, so it follows the item's content: an item whose label
     * changes from Loading to Full gets a new id.
     */
    override fun getItemId(position: Int): Long = items[position].hashCode().toLong()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TabBarItemViewHolder).bind(items[position], position == selectedPosition, itemWidth)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout is chosen per adapter rather than per viewType, so every holder of one
        // adapter uses the same layout.
        val holder = if (showLabels) {
                TabBarItemViewHolder.WithLabels(parent.inflate(R.layout.theme_view_tabbar_item_label, false))
            } else {
                TabBarItemViewHolder.Default(parent.inflate(R.layout.theme_view_tabbar_item, false))
            }

        holder.itemView.layoutParams.width = itemWidth
        holder.itemView.setOnClickListener {
            // The position is NO_POSITION while the holder is being removed or a data change is
            // pending, so the click is ignored then.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // Re-clicking the selected tab skips the rebind but still fires the listener below.
            if (holder.adapterPosition != selectedPosition) {
                //select tab
                val previousSelectedPos = selectedPosition
                selectedPosition = holder.adapterPosition
                notifyItemChanged(previousSelectedPos)
                notifyItemChanged(selectedPosition)
            }

            //fire click listener
            listener?.onItemClick(holder.adapterPosition, items[holder.adapterPosition])
        }

        return holder
    }
}
