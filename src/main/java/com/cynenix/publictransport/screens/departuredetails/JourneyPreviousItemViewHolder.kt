/*
 * Binds one previous-station row of the journey list. JourneysAdapter creates this holder for view
 * type 1 and passes a model that bind casts to JourneyPreviousItemModel. The row shows the
 * expected departure time when there is one and the scheduled time otherwise, and tints the stop
 * circle and connector with the line color. It hides the title pill, and switches the canceled and
 * platform labels by the journey status. Each branch sets every view state it touches, so a
 * recycled holder does not keep values from an earlier row.
 */
package com.cynenix.publictransport.screens.departuredetails

import com.cynenix.publictransport.formatToLocalDateTime
import android.content.res.ColorStateList
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.cynenix.publictransport.R
import com.cynenix.publictransport.screens.stationmonitor.DepartureStatus
import com.cynenix.theme.ThemeBaselineGridTextView
import com.cynenix.theme.stationmonitor.departuredetails.DepartureDetailsListItemLinePillContainerView
import com.cynenix.theme.widget.ThemeLinePillTitle
import org.threeten.bp.format.DateTimeFormatter

class JourneyPreviousItemViewHolder(
    view: View,
    private val lineColor: Int,
    private val timeFormatterShort: DateTimeFormatter
) : JourneysViewHolder(view) {

    override fun bind(journeysAdapterModel: JourneysAdapterModel) {
        // The cast throws ClassCastException for any other model type, so this holder must only be
        // created for rows whose view type maps to it.
        val model = journeysAdapterModel as JourneyPreviousItemModel
        // The expected time wins when known: scheduled 10:00 and expected 10:05 shows 10:05.
        val time = model.journey.expectedDepartureTime ?: model.journey.departureTime

        val scheduledTime = itemView.findViewById<ThemeBaselineGridTextView>(R.id.scheduledTime)
        scheduledTime.text = time.formatToLocalDateTime(timeFormatterShort)


        // If the expected departure time is different from the scheduled departure time show
        // the text of the scheduled departure time in the error color.
        if (model.journey.expectedDepartureTime != null &&
            model.journey.departureTime != model.journey.expectedDepartureTime
        ) {
            scheduledTime.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.theme_error
                )
            )
        } else {
            // The default color is reset here because a recycled holder may still have the error
            // color from a delayed row.
            scheduledTime.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.theme_description
                )
            )
        }
        val icon = itemView.findViewById<AppCompatImageView>(R.id.stopCircle)
        icon.imageTintList = ColorStateList.valueOf(lineColor)

        val lineConnector = itemView.findViewById<View>(R.id.lineConnector)
        lineConnector.backgroundTintList = ColorStateList.valueOf(lineColor)

        itemView.findViewById<ThemeLinePillTitle>(R.id.stationName).apply {
            hidePill()
            setTitleHighlighted(false)
            setTitle(model.journey.name)
            setIcons(model.journey.icons)
        }
        // Any status other than ACTIVE counts as canceled: the canceled label shows and the
        // platform is hidden.
        if (model.journey.status == DepartureStatus.ACTIVE) {
            itemView.findViewById<ThemeBaselineGridTextView>(R.id.canceled).visibility = View.GONE
            // A null platform hides the field so no stale number from a reused row stays visible.
            if (model.journey.platform != null) {
                itemView.findViewById<ThemeBaselineGridTextView>(R.id.platformNumber).apply {
                    visibility = View.VISIBLE
                    text = model.journey.platform
                }
            } else {
                itemView.findViewById<ThemeBaselineGridTextView>(R.id.platformNumber).visibility =
                    View.GONE
            }
        } else {
            itemView.findViewById<ThemeBaselineGridTextView>(R.id.canceled).visibility =
                View.VISIBLE
            itemView.findViewById<ThemeBaselineGridTextView>(R.id.platformNumber).visibility =
                View.GONE
        }
        itemView.findViewById<DepartureDetailsListItemLinePillContainerView>(R.id.pillContainerView)
            .setIcons(model.journey.icons)
    }
}
