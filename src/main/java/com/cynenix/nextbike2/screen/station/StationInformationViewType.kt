/*
 * Binds a title and an information text to the information-panel row, which uses view type 5, the
 * key StationAdapter maps to the information view layout.
 */
package com.cynenix.nextbike2.screen.station

import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.Transaction
import com.cynenix.ui.MspTemplateInformationView
import com.cynenix.ui.adapter.SimpleRecyclerViewHolder
import com.cynenix.ui.adapter.ViewType
import kotlin.LazyThreadSafetyMode.NONE

class StationInformationViewType(
    private val title: String,
    private val info: String
) : ViewType {
    /**
     * Computed once per instance on first read; lazy(NONE) takes no lock, so this relies on being
     * read from one thread.
     */
    override val stableId: Long by lazy(NONE) { Transaction.randomStableId() }
    override val viewType: Int by lazy(NONE) { 5 }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SimpleRecyclerViewHolder<*>).view.run {
            this as MspTemplateInformationView
            setTitle(title)
            setInfo(info)
        }
    }
}
