/*
 * Shows Payment entries in a RecyclerView, one listitem_payment row each, diffed by equals. Each
 * bind fills the multi-line header, shows error text and a failed badge when the error has a
 * description, and rebuilds a container of styled detail texts. Every state is set in both
 * branches because recycled rows carry the previous payment's views.
 */
package com.cynenix.mobility.screens.invoices

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.R
import com.cynenix.theme.widget.inflate
import com.cynenix.pay.models.Payment
import com.cynenix.theme.widget.ThemeMultiLineListItem

class PaymentsAdapter : ListAdapter<Payment, RecyclerView.ViewHolder>(
        DIFF
) {
    companion object {
        val DIFF = object : DiffUtil.ItemCallback<Payment>() {
            override fun areItemsTheSame(oldItem: Payment, newItem: Payment) = oldItem == newItem

            override fun areContentsTheSame(oldItem: Payment, newItem: Payment) = oldItem == newItem
        }
    }

    /**
     * This is a plain holder with no state of its own, and views are looked up with findViewById
     * on every bind.
     */
    class ItemizationViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ItemizationViewHolder(parent.inflate(R.layout.listitem_payment, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ItemizationViewHolder
        val payment = getItem(position)

        holder.itemView.findViewById<ThemeMultiLineListItem>(R.id.listItem).apply {
            primaryText = payment.name
            secondaryText = payment.description
            displayTextEnd = payment.amount
            setLeadingIcon(payment.iconUrl)
        }

        /**
         * This is true only when the error and its description are non-null and the description is
         * non-empty. A null error or an empty string gives false.
         */
        val hasError = payment.error?.description?.isNotEmpty() == true
        holder.itemView.findViewById<AppCompatTextView>(R.id.description).visibility = if (hasError) {
            View.VISIBLE
        } else {
            View.GONE
        }
        /**
         * The text is assigned even while hidden, so with no error it becomes null.
         */
        holder.itemView.findViewById<AppCompatTextView>(R.id.description).text = payment.error?.description

        /**
         * The else branch clears the badge so a row recycled from a failed payment stops showing
         * it.
         */
        holder.itemView.findViewById<ThemeMultiLineListItem>(R.id.listItem).apply {
            if (hasError) {
                badgeColor = (ContextCompat.getColor(holder.itemView.context, R.color.theme_error))
                badgeLabel = (holder.itemView.context.getString(R.string.pay_failed))
            } else {
                badgeColor = (null)
                badgeLabel = (null)
            }
        }

        /**
         * The container is cleared first because a recycled row still holds the previous payment's
         * detail views.
         */
        holder.itemView.findViewById<LinearLayout>(R.id.container).removeAllViews()
        /**
         * A null details list adds nothing and leaves the container empty.
         */
        payment.details?.forEach { detail ->
            holder.itemView.findViewById<LinearLayout>(R.id.container).addView(
                    AppCompatTextView(holder.itemView.context, null).apply {
                        // setTextAppearance(int) exists only from API 23. Older devices use the
                        // deprecated overload that takes a Context.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            setTextAppearance(R.style.ThemeText_Description)
                        } else {
                            @Suppress("DEPRECATION")
                            setTextAppearance(holder.itemView.context, R.style.ThemeText_Description)
                        }
                        text = detail.description
                    }
            )
        }
    }
}
