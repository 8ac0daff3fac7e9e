/*
 * Binds a list of Line items to ThemeLinePill views in a RecyclerView, diffing rows by id through
 * LineDiffCallback. Each bind rebuilds the Line with a fill alpha chosen by its selected flag, and
 * wires a click that passes the title to the optional click callback.
 */
package com.cynenix.theme.widget

import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.theme.R
import com.cynenix.theme.model.Line

internal class LineAdapter(var click: ((String) -> Unit)? = null) :
    ListAdapter<Line, RecyclerView.ViewHolder>(LineDiffCallback()) {

    internal class ViewHolder(val themeLinePill: ThemeLinePill) :
        RecyclerView.ViewHolder(themeLinePill)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = parent.inflate(
            R.layout.theme_view_msp_panel_secondary_publictransport_pill,
            false
        ) as ThemeLinePill

        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).run {
            val item = getItem(position)
            // Copied into a local so the listener keeps the callback present at bind time;
            // assigning click later affects a row only after it is bound again.
            val click = click
            themeLinePill.setLine(
                Line(
                    item.id,
                    item.title,
                    item.outlineColor,
                    item.fillColor?.toInt()?.let {
                        // Selected pills get full alpha and others 0x7F, so an unselected fill of
                        // 0xFF2196F3 becomes 0x7F2196F3; a null fill stays null.
                        ColorUtils.setAlphaComponent(it, if (item.selected) 0xFF else 0x7F)
                    },
                    item.textColor,
                    item.providerBackgroundColor,
                    item.providerIconDrawable,
                    item.selected
                )
            )
            themeLinePill.setOnClickListener {
                if (item.title != null) click?.invoke(item.title)
            }
        }
    }

    class LineDiffCallback : DiffUtil.ItemCallback<Line>() {
        override fun areItemsTheSame(oldItem: Line, newItem: Line): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Line, newItem: Line): Boolean =
            oldItem == newItem

    }
}
