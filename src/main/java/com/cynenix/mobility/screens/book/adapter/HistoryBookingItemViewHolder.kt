/*
 * Binds a past booking into a ThemeBookingListItem. It marks the row inactive, chooses the
 * ticket-card style, sets the icon, fills the texts and shows a repurchase button only when the
 * booking offers an action. The icon comes from a URL load on the given schedulers when the
 * booking supports one, and from a bundled icon otherwise. The URL load's Disposable is kept in a
 * field and disposed in onViewRecycled, which cancels a pending load when the row is reused.
 */
package com.cynenix.mobility.screens.book.adapter

import android.view.View
import com.cynenix.eventtracking.EventTracking
import com.cynenix.msp.book.active.ActiveBookItem
import com.cynenix.msp.book.active.BookingIconsFromUrl
import com.cynenix.theme.widget.ThemeBookingListItem
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

internal class HistoryBookingItemViewHolder(
        view: View,
        private val ioScheduler: Scheduler,
        private val mainScheduler: Scheduler
) : BookingItemViewHolder(view) {

    private var imageLoaderDisposable: Disposable? = null

    override fun onViewRecycled(holder: BookingItemViewHolder) {
        imageLoaderDisposable?.dispose()
    }

    override fun bind(viewModel: BookingsAdapterViewModel) {
        viewModel as HistoryBookingsAdapterViewModel

        val bookItem = viewModel.historyBookingItem
        val itemView = itemView as ThemeBookingListItem

        itemView.setActive(false)

        itemView.setTicketCard(bookItem.cardType() == ActiveBookItem.CardType.TICKET)

        if (bookItem is BookingIconsFromUrl) {
            // Finished bookings use the inactive icon and all others use the active one, on both
            // branches.
            val url = if (bookItem.finished()) {
                (bookItem as BookingIconsFromUrl).inactiveBookingIconUrl
            } else {
                (bookItem as BookingIconsFromUrl).activeBookingIconUrl
            }
            imageLoaderDisposable =
                    renderBookingIcon(url, bookItem, itemView, ioScheduler, mainScheduler)

        } else {
            val icon = if (bookItem.finished()) {
                bookItem.inactiveIcon()
            } else {
                bookItem.activeIcon()
            }
            itemView.setLogo(icon)
        }

        // A count of 3 with the title "Bus" gives "3x Bus". A null count leaves only the title.
        val bookingHeader = buildString {
            viewModel.historyBookingItem.count()?.apply {
                append("${this}x ")
            }
            append(bookItem.title())
        }
        itemView.primaryText = (bookingHeader)
        itemView.secondaryText = (bookItem.subtitle())
        itemView.formattedTimeInfoText = (bookItem.formattedTimeInfo())
        itemView.descriptionText = (bookItem.description())

        // apply returns its non-null receiver, so the elvis branch runs only when
        // historicalBookingAction() is null and then hides the button.
        bookItem.historicalBookingAction()?.apply {
            itemView.setButtonVisible(true)
            itemView.setOnButtonClickListener {
                EventTracking.createEvent("Repurchase clicked").track()
                invoke()
            }
        } ?: itemView.setButtonVisible(false)
    }
}
