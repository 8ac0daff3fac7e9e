/*
 * Tells DiffUtil when two service alert Info items match by comparing icon and message contents.
 */
package com.cynenix.publictransport.screens.departuredetails

import androidx.recyclerview.widget.DiffUtil

import com.cynenix.publictransport.screens.stationmonitor.Info

object DIFF : DiffUtil.ItemCallback<Info>() {
    /**
     * Both checks use the same test, so a changed icon or message counts as a different item, not
     * an updated one.
     */
    override fun areItemsTheSame(oldItem: Info, newItem: Info): Boolean {
        return oldItem.icon.contentEquals(newItem.icon) && oldItem.message.contentEquals(newItem.message)
    }

    override fun areContentsTheSame(oldItem: Info, newItem: Info): Boolean {
        return oldItem.icon.contentEquals(newItem.icon) && oldItem.message.contentEquals(newItem.message)
    }
}
