/*
 * Base holder for booking rows, where subclasses implement bind and onViewRecycled.
 * renderBookingIcon subscribes to the URL Single on the io scheduler and observes on the main
 * scheduler. It then has Picasso load that URL into the row's logo view with the booking's
 * placeholder and error drawables, and returns a Disposable so the caller can cancel.
 */
package com.cynenix.mobility.screens.book.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.cynenix.msp.book.active.BookingIconsFromUrl
import com.cynenix.theme.R
import com.cynenix.theme.widget.ThemeBookingListItem

import com.squareup.picasso.Picasso

import io.reactivex.Scheduler
import io.reactivex.Single

/**
 * Base view holder for the items shown by [BookingsAdapter].
 */
internal abstract class BookingItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    internal abstract fun bind(viewModel: BookingsAdapterViewModel)

    abstract fun onViewRecycled(holder: BookingItemViewHolder)

    fun renderBookingIcon(imageUrl: Single<String>, bookItem: BookingIconsFromUrl, itemView: ThemeBookingListItem, ioScheduler: Scheduler, mainScheduler: Scheduler) = imageUrl
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ url ->
                val placeholder = bookItem.placeholderDrawable
                val errorDrawable = bookItem.errorDrawable

                with(itemView) {
                    val logo = findViewById<AppCompatImageView>(R.id.logo)

                    // Drop any Picasso request still targeting this view so an older URL cannot
                    // finish after the new one.
                    Picasso.with(context).cancelRequest(logo)

                    Picasso.with(context).let {
                        val requestCreator = it.load(url)

                        placeholder?.let(requestCreator::placeholder)
                        errorDrawable?.let(requestCreator::error)

                        requestCreator.into(logo, null)
                    }
                }
            }, {
                // If the URL Single fails, the error drawable is set on the row without Picasso.
                itemView.setLogo(bookItem.errorDrawable)
            })
}
