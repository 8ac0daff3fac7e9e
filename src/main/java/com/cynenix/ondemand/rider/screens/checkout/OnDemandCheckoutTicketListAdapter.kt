/*
 * Shows each checkout passenger as one row, with a checkbox for every ticket and up to two
 * discount switches. The ListAdapter compares lists with DIFF, and onBindViewHolder fills each row
 * from a Passenger. Every toggle builds a new Passenger copy and hands it to the holder's
 * passengerListener. The adapter routes that callback to passengerChangedListener with the row's
 * position, so the owner can submit the updated list. The station name fields are read only during
 * binding, so they should be set before rows bind.
 */
package com.cynenix.ondemand.rider.screens.checkout

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.eventtracking.EventTracking
import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.service.trips.Passenger
import com.cynenix.ondemand.rider.service.trips.Ticket
import com.cynenix.theme.ThemeBaselineGridTextView
import com.cynenix.theme.widget.ThemeMultiLineListItem
import com.cynenix.theme.widget.inflate
import com.cynenix.utils.visible
import com.cynenix.ondemand.rider.screens.checkout.OnDemandCheckoutTicketListAdapter.CheckoutPriceViewHolder.ToggleStateChanged

/**
 * passengerChangedListener receives the row index at click time and the already modified Passenger
 * copy, and it is the only path by which toggles reach the data set.
 */
internal class OnDemandCheckoutTicketListAdapter(
    val passengerChangedListener: (index: Int, passenger: Passenger) -> Unit
) : ListAdapter<Passenger, RecyclerView.ViewHolder>(DIFF) {

    /**
     * Read on every bind for each ticket's subtitle, so a change shows only after rows are
     * rebound.
     */
    var firstStationName: String? = null
    var originStopName: String? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            : RecyclerView.ViewHolder {

        val view = parent.inflate(R.layout.ondemand_rider_listitem_checkout_ticket, false)
        val holder = CheckoutPriceViewHolder(view)
        // adapterPosition is read when the callback fires rather than when it is created, so it
        // follows the row after inserts or moves, and it is RecyclerView.NO_POSITION if the holder
        // is no longer bound.
        holder.passengerListener = { passenger -> passengerChangedListener(holder.adapterPosition, passenger) }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, so the cast to CheckoutPriceViewHolder
        // always holds.
        with(holder as CheckoutPriceViewHolder) {
            val passenger = getItem(position)
            val originStopName = this@OnDemandCheckoutTicketListAdapter.originStopName
            val firstStationName = this@OnDemandCheckoutTicketListAdapter.firstStationName
            with(itemView) {
                findViewById<ThemeMultiLineListItem>(R.id.onDemandRiderTvCheckoutItem)
                    .secondaryText = context.getString(
                    R.string.ondemand_rider_general_from,
                    originStopName
                )


                with(findViewById<ThemeBaselineGridTextView>(R.id.onDemandRiderTvCheckoutNoTicketWarning)) {
                    // Stops any fade still running on this reused row so it cannot keep changing
                    // alpha after the state below is set.
                    ViewCompat.animate(this).cancel()
                    // The warning is shown only when tickets exist and none is bought; two tickets
                    // both with buy=false show it, and an empty list hides it.
                    val noTicketBought = passenger.tickets.isNotEmpty() && passenger.tickets.none { it.buy }
                    visibility = if (noTicketBought) View.VISIBLE else View.GONE
                    alpha = if (noTicketBought) 1f else 0f
                }

                passenger.tickets.forEachIndexed { index, ticket ->

                    val ticketsContainer =
                        findViewById<LinearLayout>(R.id.onDemandRiderLlCheckoutTicketsContainer)
                    val view: ThemeMultiLineListItem
                    // Child views are reused by index. With 3 existing children and 2 tickets,
                    // children 0 and 1 are rebound, and the trim loop below removes the third.
                    if (ticketsContainer.childCount > index) {
                        view = ticketsContainer.getChildAt(index) as ThemeMultiLineListItem
                    } else {
                        view = ThemeMultiLineListItem(ticketsContainer.context)
                        ticketsContainer.addView(view)
                    }

                    view.primaryText = ticket.name
                    view.secondaryText =
                        view.context.getString(R.string.ondemand_rider_general_from, firstStationName)
                    view.checkStartVisible = true
                    view.leadingIcon = null
                    view.image = null
                    view.showProgress = false
                    view.selectionControl = false
                    // Clears the listener from an earlier binding so that assigning
                    // checkStartChecked cannot reach a callback captured for another passenger.
                    view.setCheckListener(null as ((android.widget.CompoundButton, Boolean) -> Unit)?)

                    view.checkStartChecked = ticket.buy

                    // The closure captures this bind's passenger and index and builds a Ticket
                    // that differs only in its buy flag.
                    view.setCheckListener { _, isChecked ->
                        val updatedTicket = Ticket(
                            isChecked, ticket.name, ticket.price,
                            ticket.description, ticket.fareId
                        )
                        // Replacing the ticket in place keeps the list order, so ticket indices
                        // still match the child view indices.
                        val updatedTickets = passenger.tickets.toMutableList().apply {
                            removeAt(index)
                            add(index, updatedTicket)
                        }
                        val updatedPassenger = passenger.copy(tickets = updatedTickets.toList())

                        //manually updating backing passenger data set.
                        passengerListener(updatedPassenger)

                        // Fades the warning out when a ticket is checked while the warning is
                        // showing; the end action sets GONE so the row collapses only after the
                        // fade.
                        if (isChecked && findViewById<ThemeBaselineGridTextView>(R.id.onDemandRiderTvCheckoutNoTicketWarning).visibility == View.VISIBLE) {
                            val warning = findViewById<ThemeBaselineGridTextView>(R.id.onDemandRiderTvCheckoutNoTicketWarning)
                            ViewCompat.animate(warning)
                                .setDuration(300L)
                                .alpha(0f).withEndAction { warning.visibility = View.GONE }
                                .start()
                        } else if (!isChecked && updatedTickets.none { it.buy } && findViewById<ThemeBaselineGridTextView>(R.id.onDemandRiderTvCheckoutNoTicketWarning).visibility == View.GONE) {
                            // Shows the warning again only when unchecking leaves no bought ticket
                            // and the warning is hidden; it fades in from the alpha of 0 left by
                            // binding or by the fade out.
                            val warning = findViewById<ThemeBaselineGridTextView>(R.id.onDemandRiderTvCheckoutNoTicketWarning)
                            warning.visible()

                            ViewCompat.animate(warning)
                                .setDuration(300L)
                                .alpha(1f).start()
                        }

                        // The position is taken at click time, the same value the adapter passes
                        // to passengerChangedListener.
                        trackToggleChange(
                            ToggleStateChanged.PurchaseTicketToggleChanged(isChecked),
                            adapterPosition
                        )
                    }
                }

                // trimming the excess views
                while (findViewById<LinearLayout>(R.id.onDemandRiderLlCheckoutTicketsContainer).childCount > passenger.tickets.size) {
                    // Removes children from the end until the count equals the ticket count, so it
                    // does nothing when there are more tickets than views.
                    findViewById<LinearLayout>(R.id.onDemandRiderLlCheckoutTicketsContainer).removeViewAt(
                        findViewById<LinearLayout>(R.id.onDemandRiderLlCheckoutTicketsContainer).childCount.minus(
                            1
                        )
                    )
                }

                // The divider is shown when either discount flag is non-null, that is, when at
                // least one discount row below is shown.
                findViewById<View>(R.id.onDemandRiderDiscountDivider).visibility =
                    if (passenger.eligibleForDiscount == null && passenger.eligibleForDiscount2 == null) View.GONE else View.VISIBLE

                val eligibleForDiscount = passenger.eligibleForDiscount
                val eligibleForDiscount2 = passenger.eligibleForDiscount2
                with(findViewById<ThemeMultiLineListItem>(R.id.onDemandRiderDiscountItem)) {
                    // Hiding the row first means a recycled row keeps no discount item from a
                    // previous passenger; a null flag leaves the row hidden.
                    visibility = View.GONE
                    if (eligibleForDiscount != null) {
                        visibility = View.VISIBLE
                        primaryText = resources.getString(R.string.ondemand_rider_checkout_valid_monthly_pass)
                        secondaryText = resources.getString(R.string.ondemand_rider_checkout_valid_monthly_pass_description)
                        // The listener is cleared before the checked state is set, for the same
                        // reason as for the ticket checkboxes.
                        setSelectionListener(null as ((android.widget.CompoundButton, Boolean) -> Unit)?)
                        selectionControlChecked = eligibleForDiscount
                        // Sends a copy with only eligibleForDiscount changed, then records a
                        // separate monthly ticket event as well as the shared toggle event.
                        setSelectionListener { _, isChecked ->
                            passengerListener(passenger.copy(eligibleForDiscount = isChecked))
                            // create and send the tracking event
                            EventTracking.createEvent("Monthly ticket toggle toggled").track()
                            trackToggleChange(ToggleStateChanged.PurchaseTicketToggleChanged(isChecked), adapterPosition)

                        }
                    }
                }


                // Works like the first discount row but for eligibleForDiscount2, and without the
                // extra monthly ticket event.
                with(findViewById<ThemeMultiLineListItem>(R.id.onDemandRiderDiscountItem2)) {
                    visibility = View.GONE
                    if (eligibleForDiscount2 != null) {
                        visibility = View.VISIBLE
                        primaryText = resources.getString(R.string.ondemand_rider_checkout_discount_toggle_title_2)
                        secondaryText = resources.getString(R.string.ondemand_rider_checkout_discount_toggle_subtitle_2)
                        setSelectionListener(null as ((android.widget.CompoundButton, Boolean) -> Unit)?)
                        selectionControlChecked = eligibleForDiscount2
                        setSelectionListener { _, isChecked ->
                            passengerListener(passenger.copy(eligibleForDiscount2 = isChecked))
                            trackToggleChange(ToggleStateChanged.PurchaseTicketToggleChanged(isChecked), adapterPosition)

                        }
                    }

                }

            }
        }
    }

    /**
     * passengerListener is a no-op until onCreateViewHolder assigns the adapter callback.
     */
    class CheckoutPriceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var passengerListener: (Passenger) -> Unit = { _ -> }

        /**
         * The subtype chosen decides which event name trackToggleChange sends.
         */
        sealed class ToggleStateChanged {
            data class PurchaseTicketToggleChanged(val active: Boolean) : ToggleStateChanged()
            data class DiscountToggleChanged(var active: Boolean = false) : ToggleStateChanged()
        }

        /**
         * Builds one event per call, with the passenger index and an Active value written as
         * strings, and sends it with track().
         */
        fun trackToggleChange(toggleState: ToggleStateChanged, passengerIndex: Int) {
            // lets create and track the necessary event depending of the state
            when (toggleState) {
                is ToggleStateChanged.DiscountToggleChanged -> {
                    EventTracking.createEvent("MSP ondemand discount toggled").apply {
                        with("Passenger Index", passengerIndex.toString())
                        with("Active", false.toString())
                    }.track()
                }
                is ToggleStateChanged.PurchaseTicketToggleChanged -> {
                    EventTracking.createEvent("MSP ondemand pt ticket changed").apply {
                        with("Passenger Index", passengerIndex.toString())
                        with("Active", toggleState.active.toString())
                    }.track()
                }
            }
        }
    }

    companion object {

        /**
         * DIFF treats two passengers as the same item when main and passengerKind match. Their
         * contents are equal only under full equality, so toggling one ticket keeps the item but
         * rebinds it.
         */
        val DIFF = object : DiffUtil.ItemCallback<Passenger>() {
            override fun areContentsTheSame(oldItem: Passenger, newItem: Passenger): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: Passenger, newItem: Passenger): Boolean {
                return oldItem.main == newItem.main && oldItem.passengerKind == newItem.passengerKind
            }
        }
    }
}
