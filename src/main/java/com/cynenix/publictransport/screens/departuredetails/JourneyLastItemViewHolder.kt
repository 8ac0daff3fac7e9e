/*
 * Fills one row from a JourneyLastItemModel with the shown time, the delay colour, a stop marker
 * tinted with the line colour, the station title, and either the platform or a canceled label.
 * bind casts its argument, so passing any other JourneysAdapterModel throws ClassCastException.
 * Views are looked up by id on every bind.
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
import com.cynenix.theme.widget.ThemeLinePillTitle
import org.threeten.bp.format.DateTimeFormatter

class JourneyLastItemViewHolder(
  view: View,
  private val lineColor: Int,
  private val timeFormatterShort: DateTimeFormatter) : JourneysViewHolder(view) {

  override fun bind(journeysAdapterModel: JourneysAdapterModel) {
    journeysAdapterModel as JourneyLastItemModel

    val item = journeysAdapterModel.journey

    // Shows the expected departure time when known, and otherwise the scheduled departure.
    val arrivalTime = item.expectedDepartureTime ?: item.departureTime
    val scheduledTime = itemView.findViewById<ThemeBaselineGridTextView>(R.id.scheduledTime).apply {
      text = arrivalTime.formatToLocalDateTime(timeFormatterShort)
    }

    // The error colour applies only when an expected time exists and differs from the schedule. If
    // both are 10:05, the row keeps the description colour. The != uses OffsetDateTime equality,
    // which also compares offsets, so the same instant with different offsets counts as changed.
    if (item.expectedDepartureTime != null && item.departureTime != item.expectedDepartureTime) {
      scheduledTime.setTextColor(ContextCompat.getColor(itemView.context, R.color.theme_error))
    } else {
      scheduledTime.setTextColor(ContextCompat.getColor(itemView.context,
          R.color.theme_description))
    }

    itemView.findViewById<AppCompatImageView>(R.id.stopCircle).imageTintList =
        ColorStateList.valueOf(lineColor)

    itemView.findViewById<ThemeLinePillTitle>(R.id.stationName)
        .apply {
          // The last stop is drawn as a plain title, with no pill and no highlight.
          hidePill()
          setTitleHighlighted(false)
          setTitle(item.name)
          setIcons(item.icons)
        }

    val canceled = itemView.findViewById<ThemeBaselineGridTextView>(R.id.canceled)
    val platformNumber = itemView.findViewById<ThemeBaselineGridTextView>(R.id.platformNumber)

    // Any status other than ACTIVE shows the canceled label and hides the platform. The platform
    // appears only for active journeys with a non-null platform.
    if (item.status == DepartureStatus.ACTIVE) {
      canceled.visibility = View.GONE

      if (item.platform != null) {
        platformNumber.visibility = View.VISIBLE
        platformNumber.text = item.platform
      } else {
        platformNumber.visibility = View.GONE
      }
    } else {
      canceled.visibility = View.VISIBLE
      platformNumber.visibility = View.GONE
    }
  }
}
