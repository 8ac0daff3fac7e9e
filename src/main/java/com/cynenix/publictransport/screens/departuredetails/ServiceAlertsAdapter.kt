/*
 * Shows service alerts as rows of an icon and a message, diffed by ListAdapter when a new list is
 * submitted. Each bind loads item.icon with Picasso into the row's image and sets the message
 * text. The holder keeps no references, so the views are looked up again on each bind.
 */
package com.cynenix.publictransport.screens.departuredetails

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.cynenix.publictransport.R
import com.cynenix.publictransport.screens.stationmonitor.Info
import com.cynenix.theme.ThemeBaselineGridTextView
import com.squareup.picasso.Picasso

internal class ServiceAlertsAdapter : ListAdapter<Info, ServiceAlertViewHolder>(DIFF) {

    override fun onBindViewHolder(holder: ServiceAlertViewHolder, position: Int) {
        val item = getItem(position)
        val view = holder.itemView

        // Picasso loads asynchronously, and the null callback means success or failure of the load
        // is not reported.
        Picasso.with(view.context)
            .load(item.icon)
            .into(view.findViewById<ImageView>(R.id.publictransportServiceAlertsIcon), null)

        view.findViewById<ThemeBaselineGridTextView>(R.id.publictransportServiceAlertsMessage)
            .apply { text = item.message }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceAlertViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.publictransport_listitem_service_information, parent, false
            )
        return ServiceAlertViewHolder(view)
    }

    companion object {

        /**
         * Alerts are matched by message alone, so two entries with the same message but different
         * icons count as the same unchanged row and are not rebound.
         */
        private val DIFF = object : DiffUtil.ItemCallback<Info>() {
            override fun areItemsTheSame(
                oldItem: Info,
                newItem: Info
            ): Boolean =
                oldItem.message == newItem.message

            override fun areContentsTheSame(
                oldItem: Info,
                newItem: Info
            ): Boolean =
                areItemsTheSame(oldItem, newItem)
        }
    }
}
