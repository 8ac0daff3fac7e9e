/*
 * Shows the user's discounts as expandable cards, followed by one fixed info row at the end whose
 * clicks go to infoClickListener. DiffUtil treats rows with the same id as the same item and
 * redraws them when equals reports a change. Expansion state is held in expandedItems by adapter
 * position. The card's expand listener writes that state, and onBindViewHolder reads it back, so a
 * recycled card reopens in the state the user left it.
 */
package com.cynenix.mobility.screens.coupons

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.R
import com.cynenix.pay.models.MyDiscount
import com.cynenix.theme.widget.ThemeMoBeDetailCard

class CouponsAdapter :
    ListAdapter<MyDiscount, RecyclerView.ViewHolder>(DIFF) {

    companion object {

        /**
         * Same id means one item moved or changed. Equal objects skip the rebind.
         */
        val DIFF = object : DiffUtil.ItemCallback<MyDiscount>() {

            override fun areItemsTheSame(
                oldItem: MyDiscount,
                newItem: MyDiscount
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: MyDiscount,
                newItem: MyDiscount
            ): Boolean {
                return oldItem == newItem
            }
        }

    }

    class CouponViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class InfoViewHolder(view: View) : RecyclerView.ViewHolder(view)

    // One extra row at the end for the info item
    override fun getItemCount() = super.getItemCount() + 1

    /**
     * The last position is always the info row (type 1). For example, with 3 discounts, itemCount
     * is 4 and position 3 is the info row, while positions 0 to 2 are cards (type 0).
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            itemCount - 1 -> 1
            else -> 0
        }
    }

    /**
     * Starts as {0}, so the first card opens on first display. Entries are positions, not ids, so
     * they stay tied to a slot even when the list contents change.
     */
    var expandedItems = mutableSetOf(0)

    var infoClickListener: (() -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> CouponViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.listitem_coupon, parent, false)
            ).apply {
                (itemView as ThemeMoBeDetailCard).expandChangeListener = { expanded ->
                    val currentPosition = adapterPosition
                    if (expanded) {
                        expandedItems.add(currentPosition)
                    } else {
                        expandedItems.remove(currentPosition)
                    }
                }
            }
            else -> InfoViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.listitem_coupon_info, parent, false).apply {
                    setOnClickListener {
                        infoClickListener?.invoke()
                    }
                }
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? CouponViewHolder)?.let {
            val item = getItem(position)
            val expanded = expandedItems.contains(position)
            holder.itemView.apply {
                this as ThemeMoBeDetailCard
                this.expanded = expanded
                expirationText = (item.expiration)
                panelText = (item.value + "\n" + item.typeText)
                mspDescriptionText = (item.info)
                benefitTypeText = (item.description)
                // URLs that are null are filtered out first, so the following !! cannot throw.
                setMspIconsFromUrls(item.creditors.filter { it.logoUrl != null }.map { it.logoUrl!! })
                statisticsBarVisible = (false)
            }
        }
    }

}
