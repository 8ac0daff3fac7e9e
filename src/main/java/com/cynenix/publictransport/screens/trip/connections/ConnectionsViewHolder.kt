/*
 * Base row holder for the connections list: bind attaches a row model and listener, and dispose
 * releases per-bind work.
 */
package com.cynenix.publictransport.screens.trip.connections

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ConnectionsViewHolder( view: View ) : RecyclerView.ViewHolder( view ) {

    abstract fun bind(connectionAdapterViewModel: ConnectionAdapterViewModel, listener: OnTripListener)

    abstract fun dispose()

}
