/*
 * Lists ThemePaymentOption entries as multi-line items with a big leading icon and reports taps by
 * position. onCreateViewHolder attaches the click listener once per holder, and onBindViewHolder
 * copies the title, description, panel text and icon URL into the ThemeMultiLineListItem.
 */
package com.cynenix.theme.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.theme.R
import com.cynenix.theme.model.ThemePaymentOption

class PaymentOptionAdapter :
        ListAdapter<ThemePaymentOption, RecyclerView.ViewHolder>(DIFF) {

    /**
     * Receives the tapped row's adapter position, not the option; taps on a row without a position
     * are dropped.
     */
    var selectListener: ((position: Int) -> Unit)? = null

    class PaymentOptionViewHolder(var listItem: View) :
            RecyclerView.ViewHolder(listItem)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as PaymentOptionViewHolder) {
            with (getItem(position)) {
                holder.listItem.findViewById<ThemeMultiLineListItem>(
                        R.id.paymentOptionItem
                ).run {
                    primaryText = title
                    secondaryText = description
                    // Qualified with the with receiver, since an unqualified panelText inside run
                    // would resolve to the list item's own property and assign it to itself.
                    panelText = this@with.panelText
                    setLeadingIconBig(iconUrl)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PaymentOptionViewHolder(parent.inflate(
                R.layout.theme_view_payment_option_item,
                false)).also {
            it.itemView.setOnClickListener { _ ->
                if (it.adapterPosition != RecyclerView.NO_POSITION) selectListener?.invoke(it.adapterPosition)
            }
        }
    }

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<ThemePaymentOption>() {
            // Identity uses full equality, so an option whose fields change is treated as a
            // removal plus an insertion rather than an in-place update.
            override fun areItemsTheSame(
                    oldItem: ThemePaymentOption,
                    newItem: ThemePaymentOption
            ): Boolean =
                    oldItem == newItem

            override fun areContentsTheSame(
                    oldItem: ThemePaymentOption,
                    newItem: ThemePaymentOption
            ): Boolean = oldItem == newItem
        }
    }
}
