package com.cynenix.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the row view that a [ViewType] binds.
 */
class SimpleRecyclerViewHolder<V : View>(val view: V) : RecyclerView.ViewHolder(view)
