/*
 * Shows a list of MyDiscount entries, each bound into a multi-line list item. DIFF lets
 * ListAdapter work out changes between submitted lists: entries with equal ids count as the same
 * row, and that row is rebound only when the two objects differ by equals. onCreateViewHolder
 * inflates the same layout for every view type. onBindViewHolder fills in the description, the
 * expiration, and a panel that shows the value above the type text.
 */
package com.cynenix.pay.screens.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.cynenix.pay.R
import com.cynenix.pay.models.MyDiscount
import com.cynenix.theme.widget.ThemeMultiLineListItem

class DiscountBalanceAdapter : ListAdapter<MyDiscount, RecyclerView.ViewHolder>(DIFF) {
    companion object {
        @JvmField
        val DIFF = object : DiffUtil.ItemCallback<MyDiscount>() {

            override fun areItemsTheSame(oldItem: MyDiscount, newItem: MyDiscount): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: MyDiscount, newItem: MyDiscount): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only ever returns DiscountBalanceViewHolder.
        val discountHolder = holder as DiscountBalanceViewHolder
        val discount = getItem(position)
        discountHolder.itemView.findViewById<ThemeMultiLineListItem>(R.id.discountItem).apply {
            primaryText = discount.description
            secondaryText = discount.expiration
            // The platform line separator puts the value and typeText on two lines within one
            // panel.
            panelText = discount.value + System.lineSeparator() + discount.typeText
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.pay_listitem_discount_balance, parent, false)
        return DiscountBalanceViewHolder(view)
    }

    class DiscountBalanceViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
