/*
 * Shows account navigation entries as three kinds of row: a clickable item with a title and an
 * optional icon, a plain text description, and a divider. The view-type constants link
 * getItemViewType to onCreateViewHolder, so both must stay in step. ListAdapter diffs submitted
 * lists with EntryDiffCallback, matching rows by id and comparing them by data equality. Clicks on
 * item rows pass the clicked Entry.AccountItem to entryClickListener.
 */
package com.cynenix.mobility.screens.account

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.cynenix.R
import com.cynenix.msp.AccountNavigationItem
import com.cynenix.theme.widget.ThemeOneLineListItem
import com.cynenix.theme.widget.inflate
import com.cynenix.utils.getDrawableCompat

class AccountAdapter : ListAdapter<AccountAdapter.Entry, RecyclerView.ViewHolder>(
    EntryDiffCallback()
) {

    companion object {
        private const val TYPE_ACCOUNT_ITEM = 0
        private const val TYPE_ACCOUNT_ITEM_DESCRIPTION = 1
        private const val TYPE_DIVIDER = 2
    }

    var entryClickListener: ((Entry.AccountItem) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // The when is exhaustive over the sealed Entry class, so adding a subtype requires a new
        // type constant here and a branch in onCreateViewHolder.
        return when (getItem(position)) {
            is Entry.AccountItem -> TYPE_ACCOUNT_ITEM
            is Entry.AccountItemDescription -> TYPE_ACCOUNT_ITEM_DESCRIPTION
            is Entry.Divider -> TYPE_DIVIDER
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val entry = getItem(position)
        when (entry) {
            is Entry.Divider -> {
                /* no op - nothing to bind */
            }
            is Entry.AccountItem -> with(viewHolder as AccountItemViewHolder) {
                val itemView = itemView as ThemeOneLineListItem
                itemView.primaryText = entry.accountNavigationItem.title
                val accountNavigationItemIcon = entry.accountNavigationItem.icon
                // An icon value of 0 means no icon. Setting null also clears an icon left on a
                // recycled row.
                val accountNavigationItemIconDrawable = if (accountNavigationItemIcon != 0) {
                    itemView.context.getDrawableCompat(accountNavigationItemIcon)
                } else {
                    null
                }
                itemView.leadingIcon = accountNavigationItemIconDrawable
                // Binding runs after onCreateViewHolder has set a click listener, so this value
                // replaces the clickable flag that setting the listener turns on.
                itemView.isClickable = entry.accountNavigationItem.onClick != null
            }
            is Entry.AccountItemDescription -> with(viewHolder as AccountItemDescriptionViewHolder) {
                val itemView = itemView as TextView
                itemView.setText(entry.accountNavigationItem.title)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ACCOUNT_ITEM -> {
                val holder = AccountItemViewHolder(
                    parent.inflate(
                        R.layout.adapter_item_account_item,
                        false
                    )
                )
                // The listener is attached once per holder and reads the position at click time,
                // so a recycled holder reports the item it currently shows. NO_POSITION, returned
                // while the item is being removed, is ignored. The cast holds because only
                // TYPE_ACCOUNT_ITEM holders get this listener.
                holder.itemView.setOnClickListener {
                    val position = holder.adapterPosition
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                    entryClickListener?.invoke(
                        getItem(position) as Entry.AccountItem
                    )
                }
                holder
            }
            TYPE_ACCOUNT_ITEM_DESCRIPTION -> {
                AccountItemDescriptionViewHolder(
                    parent.inflate(
                        R.layout.adapter_item_account_item_description,
                        false
                    )
                )
            }
            TYPE_DIVIDER -> {
                DividerViewHolder(
                    parent.inflate(
                        R.layout.adapter_item_account_divider,
                        false
                    )
                )
            }
            else -> {
                // Reached only if getItemViewType returns a value with no branch here.
                throw IllegalArgumentException("Unknown viewType $viewType")
            }
        }
    }

    /**
     * Using accountNavigationItem.order has the danger of having more then one entry per ID.
     * However it does not matter for the sake of rendering them.
     */
    sealed class Entry {

        companion object {}

        /**
         * EntryDiffCallback uses this to decide whether an old row and a new row are the same
         * item.
         */
        abstract val id: Int

        /**
         * An AccountItem and an AccountItemDescription built from the same navigation item get the
         * same default id. DiffUtil then treats them as the same item with changed contents,
         * because the classes differ.
         */
        data class AccountItem(
            val accountNavigationItem: AccountNavigationItem,
            override val id: Int = accountNavigationItem.order
        ) : Entry()

        data class AccountItemDescription(
            val accountNavigationItem: AccountNavigationItem,
            override val id: Int = accountNavigationItem.order
        ) : Entry()

        /**
         * Being a single object, every divider has id -1 and equals every other divider, so
         * dividers never count as changed.
         */
        object Divider : Entry() {
            override val id = -1
        }
    }

    /**
     * The holders have no fields; onBindViewHolder casts itemView to the widget type each layout
     * inflates.
     */
    class AccountItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class AccountItemDescriptionViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class DividerViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class EntryDiffCallback : DiffUtil.ItemCallback<Entry>() {
        override fun areItemsTheSame(oldItem: Entry, newItem: Entry): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Entry, newItem: Entry): Boolean {
            // Data class equality compares accountNavigationItem and id, so a change to either
            // rebinds the row.
            return oldItem == newItem
        }
    }
}
