/*
 * Binds one active booking into a ThemeBookingListItem row, resetting state that a reused row may
 * still carry from an earlier booking. The logo comes either from a URL, loaded asynchronously
 * through renderBookingIcon, or from a drawable resource. Text comes from the booking, and its
 * validity status maps to a feedback level whose color tints the badge, description, progress pie
 * and icon. The Disposable of a URL load is kept in a field so a rebind or onViewRecycled can
 * cancel it before a stale result reaches the reused view.
 */
package com.cynenix.mobility.screens.book.adapter

import android.content.res.ColorStateList
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.cynenix.msp.book.active.ActiveBookItem
import com.cynenix.msp.book.active.BookingIconsFromUrl
import com.cynenix.theme.R
import com.cynenix.theme.widget.ThemeBookingListItem
import com.cynenix.theme.widget.ThemeFeedbackStatusView
import com.cynenix.theme.widget.ThemeProgressPieView
import com.cynenix.theme.widget.getColorCompat

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

/**
 * Renders an [ActiveBookingsAdapterViewModel].
 */
internal class ActiveBookingItemViewHolder(view: View, val ioScheduler: Scheduler, val mainScheduler: Scheduler) : BookingItemViewHolder(view) {
    /**
     * Pending URL logo load for the current binding; set to null by a bind that uses a resource
     * logo.
     */
    private var imageLoaderDisposable: Disposable? = null

    /**
     * The cast is unchecked: the adapter creates this holder for view type 1, which
     * ActiveBookingsAdapterViewModel reports, and any other model type here throws
     * ClassCastException.
     */
    override fun bind(viewModel: BookingsAdapterViewModel) = with(viewModel as ActiveBookingsAdapterViewModel) {
        val activeBookItem = viewModel.activeBookItem

        itemView.let { itemView ->
            itemView as ThemeBookingListItem

            // Holders are reused, so active is reset to true on each bind and cleared below when
            // the booking has no validity status.
            itemView.setActive(true)
            itemView.setButtonVisible(false)
            itemView.setTicketCard(activeBookItem.cardType() == ActiveBookItem.CardType.TICKET)

            // Cancel the previous booking's load first, otherwise a slow result could arrive after
            // this bind and replace this booking's logo.
            imageLoaderDisposable?.dispose()
            imageLoaderDisposable = null
            when (activeBookItem) {
                is BookingIconsFromUrl -> {
                    // A finished booking shows its inactive icon and an unfinished one its active
                    // icon; the resource branch below follows the same rule.
                    val imageUrlFlow = if (activeBookItem.finished()) {
                        activeBookItem.inactiveBookingIconUrl
                    } else {
                        activeBookItem.activeBookingIconUrl
                    }
                    imageLoaderDisposable = renderBookingIcon(imageUrlFlow, activeBookItem, itemView, ioScheduler, mainScheduler)
                }
                else -> {
                    val iconRes = if (activeBookItem.finished()) {
                        activeBookItem.inactiveIcon()
                    } else {
                        activeBookItem.activeIcon()
                    }

                    itemView.setLogo(iconRes)
                }
            }

            // A count of 2 and title "Day ticket" give "2x Day ticket"; a null count leaves just
            // the title.
            val primaryText = buildString {
                activeBookItem.count()?.also {
                    append(it)
                    append("x ")
                }
                append(activeBookItem.title())
            }
            itemView.primaryText = (primaryText)
            itemView.secondaryText = (activeBookItem.subtitle())
            itemView.formattedTimeInfoText = (activeBookItem.formattedTimeInfo())
            itemView.descriptionText = (activeBookItem.description())

            val validityStatus = activeBookItem.validityStatus()

            // Without a validity status the row is marked inactive and the validity views are not
            // touched.
            if (validityStatus == null) {
                itemView.setActive(false)
            } else {
                // Map the validity type, by its declaration order, to a feedback level
                val feedbackType = when (validityStatus.type.ordinal) {
                    // Example: ordinal 2 gives Error; an ordinal of 4 or more throws
                    // NoWhenBranchMatchedException.
                    0 -> ThemeFeedbackStatusView.FeedbackLevel.Info
                    1 -> ThemeFeedbackStatusView.FeedbackLevel.Warning
                    2 -> ThemeFeedbackStatusView.FeedbackLevel.Error
                    3 -> ThemeFeedbackStatusView.FeedbackLevel.Success
                    else -> throw NoWhenBranchMatchedException()
                }

                val description = validityStatus.description
                val isIvVisible = validityStatus.showIcon

                val progress = if (validityStatus.showValidityProgress) {
                    // The pie shows the complement of validity(): a validity of 0.25 gives a
                    // progress of 0.75.
                    1 - (activeBookItem.validity())
                } else {
                    null
                }


                with(itemView) {
                    val statusBadge = findViewById<ThemeFeedbackStatusView>(R.id.statusBadge)
                    val validityDescription = findViewById<AppCompatTextView>(R.id.validityDescription)
                    val validityProgress = findViewById<ThemeProgressPieView>(R.id.validityProgress)
                    val validityIcon = findViewById<AppCompatImageView>(R.id.validityIcon)

                    statusBadge.feedbackLevel = feedbackType
                    validityDescription.text = description
                    validityDescription.visibility = if (description != null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    // Tint the validity views with the color matching the feedback level
                    val backgroundRes = when (feedbackType) {
                        // feedbackType is one of the four levels chosen above, so the onSuccess
                        // fallback is not reached from this method.
                        ThemeFeedbackStatusView.FeedbackLevel.Success -> R.color.theme_onSuccess
                        ThemeFeedbackStatusView.FeedbackLevel.Info -> R.color.theme_onInfo
                        ThemeFeedbackStatusView.FeedbackLevel.Warning -> R.color.theme_onWarning
                        ThemeFeedbackStatusView.FeedbackLevel.Error -> R.color.theme_onError
                        else -> R.color.theme_onSuccess
                    }

                    val color = getColorCompat(backgroundRes)
                    validityDescription.setTextColor(color)
                    validityProgress.setProgressColor(color)
                    validityProgress.setBorderColor(color)
                    validityIcon.setImageTintList(ColorStateList.valueOf(color))

                    validityProgress.visibility = if (progress != null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    // A hidden pie still gets progress 0, so its value does not carry over from a
                    // previous booking.
                    validityProgress.setProgress(progress ?: 0F)

                    validityIcon.visibility = if (isIvVisible) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }

            // Replaced on each bind so a click opens the booking currently bound.
            itemView.setOnClickListener {
                activeBookItem.showBooking(it.context)
            }
        }
    }

    /**
     * Stops a pending logo load when RecyclerView recycles this holder.
     */
    override fun onViewRecycled(holder: BookingItemViewHolder) {
        imageLoaderDisposable?.dispose()
    }
}
