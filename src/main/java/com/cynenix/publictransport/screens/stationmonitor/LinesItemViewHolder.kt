/*
 * Binds one departure row of the station monitor. It dims past departures, fills the line pill and
 * builds a time line from the scheduled time, a signed delay in the error colour and the platform.
 * It then shows the countdown text and picks a stale or looping realtime icon. Both icon drawables
 * are created lazily once per holder and reused on every bind.
 */
package com.cynenix.publictransport.screens.stationmonitor

import com.cynenix.utils.getDrawableCompat
import com.cynenix.theme.loopingAnimatedVectorDrawable
import com.cynenix.theme.widget.getColorCompat
import com.cynenix.publictransport.formatToLocalDateTime
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateFormat
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.cynenix.publictransport.R
import com.cynenix.theme.widget.ThemeLinePillTitle
import org.threeten.bp.temporal.ChronoUnit

class LinesItemViewHolder(
    view: View,
    val stationMonitorListener: OnStationMonitorListener
) : StationMonitorViewHolder(view) {

    private val realtimeDrawable by lazy {
        AnimatedVectorDrawableCompat.create(context, R.drawable.publictransport_avd_cm_realtime)?.apply {
            loopingAnimatedVectorDrawable()
        }
    }

    private val staleDrawable by lazy {
        view.context.getDrawableCompat(R.drawable.publictransport_ic_stale_departure)
    }
    val context by lazy { view.context }

    override fun bind(stationMonitorAdapterModel: StationMonitorAdapterModel) {
        val model = stationMonitorAdapterModel as StationMonitorItemModel

        // Past departures stay listed but drop to 35% opacity.
        itemView.alpha = if (model.departure.past) 0.35f else 1.0f
        // Drawable alpha spans 0 to 255, so 89 draws the background at roughly 35% as well.
        itemView.background.alpha = (89)

        val pill = itemView.findViewById<ThemeLinePillTitle>(R.id.lineDetails)
        // Name plus colour hash, so two lines sharing a name but differing in colours get distinct
        // ids unless the hashes collide.
        val uniqueId = "${model.departure.line.name}${model.departure.line.color.hashCode()}"
        pill.setLinePill(com.cynenix.theme.model.Line(uniqueId, model.departure.line.name, model.departure.line.color.border.asInt(), model.departure.line.color.background.asInt(), model.departure.line.color.foreground.asInt()))
        pill.setTitle(model.departure.headsign)
        pill.setIcons(model.departure.icons)

        // Follows the device clock setting, e.g. 14:05 in 24-hour mode versus 02:05 PM otherwise.
        val timePattern = if (DateFormat.is24HourFormat(context)) "HH:mm" else "hh:mm a"
        val fullTimeInfo = model.departure.scheduledTime.formatToLocalDateTime(timePattern)
        val builder = SpannableStringBuilder(fullTimeInfo)


        // Any difference adds the suffix, but MINUTES.between truncates toward zero, so a
        // 40-second delay shows "+0".
        val isShowingDifference = model.departure.scheduledTime != model.departure.expectedTime
        if (isShowingDifference) {
            // Signed delay in minutes, e.g. "+3" or "-1"
            val diff = ChronoUnit.MINUTES.between(model.departure.scheduledTime, model.departure.expectedTime).toString().let {
                // Negative results already carry their minus sign, so only zero and positive
                // delays get a plus.
                if (it.startsWith("-")) {
                    it
                } else {
                    "+$it"
                }
            }
            builder.append(diff)


            val span = ForegroundColorSpan(getColorCompat(context, R.color.theme_error))
            // Colours only the appended delay: for "14:05" (length 5) and "+3" the span covers 5
            // to 7, and exclusive bounds keep the platform text appended next uncoloured.
            builder.setSpan(span, fullTimeInfo.length, fullTimeInfo.length + diff.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val departureInfo = itemView.findViewById<TextView>(R.id.departureInfo)
            departureInfo.text = builder
        }

        // The platform follows any delay, e.g. "14:05+3 • 2", and nothing is added without one.
        model.departure.platform?.let { platform ->
            builder.append(" • ")
            builder.append(platform)
        }

        itemView.findViewById<TextView>(R.id.departureInfo).text = builder


        itemView.findViewById<TextView>(R.id.time).text = model.departure.timeInfo.firstLine
        itemView.findViewById<TextView>(R.id.timeUnit).text = model.departure.timeInfo.secondLine
        // A blank second line hides the unit view so it takes no layout space.
        itemView.findViewById<View>(R.id.timeUnit).isVisible = model.departure.timeInfo.secondLine.isNotBlank()


        // Past departures count as stale even when the data is current.
        val isStale = model.departuresStaleState is StationMonitorViewModel.DeparturesStaleState.Stale || model.departure.past
        val drawable = if (isStale) staleDrawable else realtimeDrawable
        itemView.findViewById<AppCompatImageView>(R.id.realtimeIcon).setImageDrawable(drawable)
        itemView.findViewById<AppCompatImageView>(R.id.realtimeIcon).isVisible = model.departure.realtime

        itemView.findViewById<LinearLayout>(R.id.serviceAlert).isVisible = model.departure.showInfoTitle

        // Reassigned on every bind because holders are recycled, so the lambda captures this
        // bind's model.
        itemView.setOnClickListener {
            stationMonitorListener.onDepartureClicked(model.departure.journeyId, model.departure.headsign, model.departure.line, model.departure.infos)
        }
    }
}
