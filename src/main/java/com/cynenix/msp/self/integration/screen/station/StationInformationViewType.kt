/*
 * A row showing an information panel with a fixed title and body text, bound into a
 * MspTemplateInformationView holder. Its view type 5 matches the information layout registered in
 * StationAdapter, and its stable id is taken once, on first access, from
 * Transaction.randomStableId.
 */
package com.cynenix.msp.self.integration.screen.station

import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.database.Transaction
import com.cynenix.ui.MspTemplateInformationView
import com.cynenix.ui.adapter.SimpleRecyclerViewHolder
import com.cynenix.ui.adapter.ViewType

import kotlin.LazyThreadSafetyMode.NONE

internal class StationInformationViewType(
    private val title: String,
    private val info: String
) : ViewType {
    override val stableId: Long by lazy(NONE) {
        Transaction.randomStableId()
    }
    override val viewType: Int by lazy(NONE) {
        5
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as SimpleRecyclerViewHolder<MspTemplateInformationView>) {
            view.setTitle(title)
            view.setInfo(info)
        }
    }
}
