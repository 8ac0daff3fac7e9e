/*
 * Padding row for the station list: a ViewType with fixed view type 4 whose bind does nothing, so
 * the row shows only its layout.
 */
package com.cynenix.msp.self.integration.screen.station

import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.database.Transaction
import com.cynenix.ui.adapter.ViewType

internal class StationPaddingViewType : ViewType {

    private val viewTypeDelegate = lazy(LazyThreadSafetyMode.NONE) { 4 }
    override val viewType: Int by viewTypeDelegate

    /**
     * Computed once on first read and cached, so one instance always reports the same id.
     */
    private val stableIdDelegate = lazy(LazyThreadSafetyMode.NONE) { Transaction.randomStableId() }
    override val stableId: Long by stableIdDelegate

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // no binding part
    }
}
