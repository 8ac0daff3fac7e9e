/*
 * Holds a section header row view and adds no fields or binding.
 */
package com.cynenix.searchui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SectionHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
