/*
 * A row of viewType 4 that binds nothing. It has no model to hash, so its stableId comes from
 * Transaction.randomStableId() on first access.
 */
package com.cynenix.nextbike2.screen.station

import com.google.firebase.database.Transaction
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.ui.adapter.ViewType
import kotlin.LazyThreadSafetyMode

class StationPaddingViewType : ViewType {
    override val stableId: Long by lazy(LazyThreadSafetyMode.NONE) { Transaction.randomStableId() }
    override val viewType: Int by lazy(LazyThreadSafetyMode.NONE) { 4 }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
