/*
 * Binds one canceled departure row in the station monitor list. It draws the line pill, headsign
 * and icons, then the scheduled time and optional platform with strike-through text. A lazily
 * built error-colored background marks the canceled label. Clicks pass the departure's journey
 * data to the listener, and past departures are dimmed.
 */
package com.cynenix.publictransport.screens.stationmonitor

import com.cynenix.theme.widget.dpToPx
import com.cynenix.theme.widget.getColorCompat
import com.cynenix.publictransport.formatToLocalDateTime
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.text.format.DateFormat
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.cynenix.publictransport.R
import com.cynenix.theme.ThemeBaselineGridTextView
import com.cynenix.theme.widget.ThemeLinePillTitle

internal class LinesCanceledItemViewHolder(
    view: View,
    private val stationMonitorListener: OnStationMonitorListener
) : StationMonitorViewHolder(view) {

    private val context by lazy { view.context }
    /**
     * Built on first use and then reused by every later bind of this holder; the 2 dp corner
     * radius is converted to pixels.
     */
    private val canceledBackground: GradientDrawable by lazy {
        GradientDrawable().apply {
            setColor(getColorCompat(context, R.color.theme_error))
            cornerRadius = 2.dpToPx().toFloat()
        }
    }

    override fun bind(stationMonitorAdapterModel: StationMonitorAdapterModel) {

        // Unchecked cast: binding any other model type here throws ClassCastException.
        val item = stationMonitorAdapterModel as StationMonitorItemModel

        // line name with icon
        val themeLinePillTextView: ThemeLinePillTitle = itemView.findViewById(R.id.lineDetails)
        // Colors map crosswise: border becomes fill, background becomes text, foreground becomes
        // outline. The id is the name plus the color's hash, so "U1" with hash 42 gives "U142".
        themeLinePillTextView.setLinePill(
            com.cynenix.theme.model.Line(
                  id = item.departure.line.name + item.departure.line.color.hashCode().toString(),
                  title = item.departure.line.name,
                  fillColor = item.departure.line.color.border.asInt(),
                  textColor = item.departure.line.color.background.asInt(),
                  outlineColor = item.departure.line.color.foreground.asInt(),
              )
        )

        themeLinePillTextView.setTitle(item.departure.headsign)
        themeLinePillTextView.setIcons(item.departure.icons)

        // departure time and platform information
        val is24 = context.let { DateFormat.is24HourFormat(it) }
        // The 24-hour setting yields "14:05"; otherwise the output looks like "02:05 PM".
        val timePattern = if (is24) "HH:mm" else "hh:mm a"
        val departureTime = item.departure.scheduledTime.formatToLocalDateTime(timePattern)
        val sb = StringBuilder(departureTime)
        // The platform is appended after a bullet only when it is non-null, for example "14:05 •
        // 3".
        item.departure.platform?.let {
            sb.append(" • ")
            sb.append(it)
        }

        val departureInfo: ThemeBaselineGridTextView = itemView.findViewById(R.id.departureInfo)
        departureInfo.text = sb

        // Strike-through is OR'd into the existing flags so other paint flags survive; this holder
        // never clears it.
        itemView.findViewById<ThemeBaselineGridTextView>(R.id.departureInfo).apply {
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        itemView.findViewById<AppCompatTextView>(R.id.canceled).apply {
            background = canceledBackground
        }

        itemView.setOnClickListener {
            stationMonitorListener.onDepartureClicked(
                item.departure.journeyId,
                item.departure.headsign,
                item.departure.line,
                item.departure.infos
            )
        }

        // Alpha is also reset to 1 for current departures, because a recycled view may still carry
        // the dimmed 0.35 value.
        itemView.alpha = if (item.departure.past) 0.35f else 1f
    }
}
