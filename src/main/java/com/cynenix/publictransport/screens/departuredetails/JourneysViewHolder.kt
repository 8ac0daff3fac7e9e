/*
 * The common base lets JourneysAdapter bind any journey row holder through a single bind call,
 * whatever its type.
 */
package com.cynenix.publictransport.screens.departuredetails

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class JourneysViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(journeysAdapterModel: JourneysAdapterModel)
}
