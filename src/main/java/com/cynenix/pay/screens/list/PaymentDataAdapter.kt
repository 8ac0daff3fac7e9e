/*
 * Shows payment profiles in a RecyclerView, with one row per profile giving its name, description
 * and icon, plus its address lines when it has any. ListAdapter uses DIFF to work out updates:
 * rows are matched by id and re-bound when the profiles are no longer equal. onCreateViewHolder
 * sets one click listener per holder. That listener reads the holder's position when the click
 * happens, so the transition name it reports matches the one onBindViewHolder set for that row.
 */
package com.cynenix.pay.screens.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.pay.PaymentDataProfile
import com.cynenix.pay.R
import com.cynenix.theme.widget.ThemeMultiLineListItem

class PaymentDataAdapter : ListAdapter<PaymentDataProfile, PaymentDataAdapter.PaymentProfileViewHolder>(DIFF) {

    var itemClickListener: ((item: PaymentDataProfile, view: View, viewTransitionName: String) -> Unit)? = null

    override fun onBindViewHolder(holder: PaymentProfileViewHolder, position: Int) {
        val paymentProfile = getItem(position)
        val lines = paymentProfile.address?.lines
        // True only when the address is non-null and has at least one line; a null address or an
        // empty list hides both the divider and the address view.
        val hasAddress = lines?.isNotEmpty() == true
        // Position 3 gives "payment_profile_card_3"; the click handler builds the same string, so
        // a shared-element transition can find this view.
        holder.itemView.transitionName = String.format("payment_profile_card_%s", position)
        holder.itemView.findViewById<ThemeMultiLineListItem>(R.id.listItem).apply {
            primaryText = paymentProfile.name
            secondaryText = paymentProfile.description
            setLeadingIconBig(paymentProfile.iconUrl)
        }
        holder.itemView.findViewById<View>(R.id.divider).isVisible = hasAddress
        holder.itemView.findViewById<AppCompatTextView>(R.id.address).apply {
            isVisible = hasAddress
            // Address lines are shown one per line, e.g. ["Main St 1", "Berlin"] becomes two lines
            // of text; null lines set null text.
            text = lines?.joinToString(separator = "\n")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentProfileViewHolder = PaymentProfileViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.pay_listitem_payment_profile, parent, false)
    ).also { viewHolder ->

        viewHolder.itemView.setOnClickListener {
            val itemView = viewHolder.itemView
            val adapterPosition = viewHolder.adapterPosition
            // The position is NO_POSITION while the holder is removed or waiting for layout; such
            // clicks are dropped instead of calling getItem(-1).
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            itemClickListener?.invoke(
                getItem(adapterPosition),
                itemView,
                String.format("payment_profile_card_%s", adapterPosition)
            )
        }
    }

    class PaymentProfileViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<PaymentDataProfile>() {
            // Identity is the id alone, so an edited profile keeps its row and is re-bound only
            // when equals reports a change.
            override fun areItemsTheSame(oldItem: PaymentDataProfile, newItem: PaymentDataProfile) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: PaymentDataProfile, newItem: PaymentDataProfile) = oldItem == newItem
        }
    }
}
