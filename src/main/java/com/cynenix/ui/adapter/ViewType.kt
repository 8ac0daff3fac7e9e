package com.cynenix.ui.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * One row of a [BaseAdapter]: its stable id, the key of its layout in the adapter's
 * itemViewTypeFactories, and how it binds its view.
 */
interface ViewType {
    val stableId: Long
    val viewType: Int
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
}
