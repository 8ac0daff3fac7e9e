package com.cynenix.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the row view that a [ViewType] binds.
 */
class SimpleRecyclerViewHolder(val view: View) : RecyclerView.ViewHolder(view)
