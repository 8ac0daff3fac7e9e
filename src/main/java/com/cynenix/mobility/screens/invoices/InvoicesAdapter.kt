/*
 * Displays a mixed list of balance and transaction rows. Each item's kind sets its view type: 0
 * for Balance, 1 for everything else. onCreateViewHolder picks a layout from that number, and
 * onBindViewHolder fills the row. Tapping a transaction row opens InvoiceDetailActivity with that
 * transaction attached. A transaction's state string chooses the colour and label of its badge.
 * Diffing checks whole-object equality for identity, then compares the fields for each kind.
 */
package com.cynenix.mobility.screens.invoices

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.R
import com.cynenix.theme.widget.inflate
import com.cynenix.pay.models.Balance
import com.cynenix.pay.models.InvoiceListItem
import com.cynenix.pay.models.Transaction
import com.cynenix.theme.widget.ThemeOneLineListItem
import kotlinx.android.synthetic.main.listitem_transaction.view.*

class InvoicesAdapter : ListAdapter<InvoiceListItem, RecyclerView.ViewHolder>(DIFF) {


    class BalanceViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class TransactionViewHolder(view: View) : RecyclerView.ViewHolder(view)

    // These numbers must match the branches in onCreateViewHolder: 0 inflates the balance layout,
    // and any other value inflates the transaction layout.
    override fun getItemViewType(position: Int): Int {
        val itemAtPosition = getItem(position)
        return when (itemAtPosition) {
            is Balance -> 0
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BalanceViewHolder) {
            // The root view of the balance layout is the one-line list item itself, which is why
            // itemView is cast to it directly.
            val item = getItem(position) as Balance
            (holder.itemView as ThemeOneLineListItem).primaryText = (item.name)
            (holder.itemView as ThemeOneLineListItem).primaryTextEnd = (item.amount)
        } else if (holder is TransactionViewHolder) {
            val item = getItem(position) as Transaction
            with(holder.itemView) {
                card.primaryText = (item.name)
                card.secondaryText = (item.description)
                card.displayTextEnd = (item.amount)
                card.setLeadingIconBig(item.iconUrl)
                // The listener is set again on every bind, so a recycled row opens the transaction
                // it currently shows.
                setOnClickListener {
                    // The transaction is stored under the key "transaction". putExtra only accepts
                    // it if Transaction is Parcelable or Serializable.
                    context.startActivity(Intent(context, InvoiceDetailActivity::class.java).putExtra("transaction", item))
                }

                with(context) {
                    // Matching is exact and case-sensitive. For example, "paid" or "PAID" falls
                    // through to the branch with no badge.
                    when (item.state) {
                        "Paid" -> {
                            card.badgeLabel = (getString(R.string.mobility_invoices_paid))
                            card.badgeColor = (ContextCompat.getColor(this, R.color.theme_success))
                        }
                        "Open" -> {
                            card.badgeLabel = (getString(R.string.mobility_invoices_not_paid))
                            card.badgeColor = (ContextCompat.getColor(this, R.color.theme_error))
                        }
                        "Refunded" -> {
                            card.badgeLabel = (getString(R.string.mobility_invoices_refunded))
                            card.badgeColor = (ContextCompat.getColor(this, R.color.theme_info))
                        }
                        else -> {
                            // Clearing the label stops a recycled row from keeping the badge of a
                            // transaction it showed earlier.
                            card.badgeLabel = (null)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> BalanceViewHolder(
                parent.inflate(
                    R.layout.listitem_balance,
                    attachToRoot = false
                )
            )
            else -> TransactionViewHolder(
                parent.inflate(
                    R.layout.listitem_transaction,
                    attachToRoot = false
                )
            )
        }

    companion object {

        val DIFF = object : DiffUtil.ItemCallback<InvoiceListItem>() {
            override fun areItemsTheSame(
                oldItem: InvoiceListItem,
                newItem: InvoiceListItem
            ): Boolean = oldItem == newItem

            // DiffUtil calls this only for pairs that areItemsTheSame accepted. It compares amount
            // and name for balances, and the seven listed fields for transactions.
            override fun areContentsTheSame(
                oldItem: InvoiceListItem,
                newItem: InvoiceListItem
            ): Boolean {
                when {
                    oldItem is Balance && newItem is Balance -> {
                        return oldItem.amount == newItem.amount && oldItem.name == newItem.name
                    }
                    oldItem is Transaction && newItem is Transaction -> {
                        return oldItem.amount == newItem.amount &&
                                oldItem.description == newItem.description &&
                                oldItem.iconUrl == newItem.iconUrl &&
                                oldItem.id == newItem.id &&
                                oldItem.name == newItem.name &&
                                oldItem.state == newItem.state &&
                                oldItem.type == newItem.type
                    }
                    else -> return false
                }
            }
        }
    }
}
