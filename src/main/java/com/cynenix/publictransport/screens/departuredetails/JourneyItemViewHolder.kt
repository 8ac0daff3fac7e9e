/*
 * Binds a JourneyItemModel into one list row: the time, the stop marker and connector tinted with
 * the line colour, the station title with its icons, and either the platform or a canceled label.
 * Every bind sets each view's colour and visibility in both branches, because a recycled row keeps
 * whatever the previous journey left. The cast in bind expects that only JourneyItemModel
 * instances reach this holder.
 */
package com.cynenix.publictransport.screens.departuredetails

import com.cynenix.publictransport.formatToLocalDateTime
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.cynenix.publictransport.R
import com.cynenix.publictransport.screens.stationmonitor.DepartureStatus
import com.cynenix.theme.ThemeBaselineGridTextView
import com.cynenix.theme.stationmonitor.departuredetails.DepartureDetailsListItemLinePillContainerView
import com.cynenix.theme.widget.ThemeLinePillTitle
import org.threeten.bp.format.DateTimeFormatter

class JourneyItemViewHolder(
  itemView: View,
  val lineColor: Int,
  val timeFormatterShort: DateTimeFormatter
) : JourneysViewHolder(itemView) {
  override fun bind(journeysAdapterModel: JourneysAdapterModel) {
    val model = journeysAdapterModel as JourneyItemModel

    // The expected time wins when known. For example, a scheduled 10:02 with an expected 10:05
    // shows 10:05.
    val sortingTime = model.journey.expectedDepartureTime ?: model.journey.departureTime

    itemView.findViewById<ThemeBaselineGridTextView>(R.id.scheduledTime).text =
        sortingTime.formatToLocalDateTime(timeFormatterShort)

    // The error colour is used only when an expected time exists and differs from the schedule.
    // Equal times or no forecast use the description colour.
    if (model.journey.expectedDepartureTime != null &&
        model.journey.departureTime != model.journey.expectedDepartureTime
    ) {
      itemView.findViewById<ThemeBaselineGridTextView>(R.id.scheduledTime)
          .setTextColor(ContextCompat.getColor(itemView.context, R.color.theme_error))
    } else {
      itemView.findViewById<ThemeBaselineGridTextView>(R.id.scheduledTime)
          .setTextColor(ContextCompat.getColor(itemView.context, R.color.theme_description))
    }

    itemView.findViewById<ImageView>(R.id.stopCircle).imageTintList =
        ColorStateList.valueOf(lineColor)
    itemView.findViewById<View>(R.id.lineConnector).setBackgroundColor(lineColor)

    val line = itemView.findViewById<ThemeLinePillTitle>(R.id.stationName)
    // The pill is always hidden, and the title is highlighted only for the selected station.
    line.hidePill()
    line.setTitleHighlighted(model.isSelectedStation)
    line.setTitle(model.journey.name)
    line.setIcons(model.journey.icons)

    // Any status other than ACTIVE shows the canceled label and hides the platform, even when a
    // platform is known.
    if (model.journey.status == DepartureStatus.ACTIVE) {
      itemView.findViewById<ThemeBaselineGridTextView>(R.id.canceled).visibility = View.GONE
      if (model.journey.platform != null) {
        itemView.findViewById<ThemeBaselineGridTextView>(R.id.platformNumber).visibility =
            View.VISIBLE
        itemView.findViewById<ThemeBaselineGridTextView>(R.id.platformNumber).text =
            model.journey.platform
      } else {
        itemView.findViewById<ThemeBaselineGridTextView>(R.id.platformNumber).visibility = View.GONE
      }
    } else {
      itemView.findViewById<ThemeBaselineGridTextView>(R.id.canceled).visibility = View.VISIBLE
      itemView.findViewById<ThemeBaselineGridTextView>(R.id.platformNumber).visibility = View.GONE
    }

    // The same icon list set on the title also feeds the pill container.
    itemView.findViewById<DepartureDetailsListItemLinePillContainerView>(R.id.pillContainerView)
        .setIcons(model.journey.icons)
  }
}
