/*
 * Shows DialogListItem rows, each an icon and text, in a RecyclerView and reports row clicks
 * through ItemClickListener with the clicked view and position. onCreateViewHolder inflates the
 * row, the ViewHolder looks up its two views once, and onBindViewHolder fills them in.
 */
package com.cynenix.dialogs.internal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cynenix.dialogs.DialogListItem
import com.cynenix.dialogs.R

internal class ListDialogAdapter(
    private val items: List<DialogListItem>,
    private val itemClick: ItemClickListener
) : RecyclerView.Adapter<ListDialogAdapter.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.text.text = item.text
        holder.icon.setImageResource(item.icon)
        // Replaces any listener left on this recycled row from an earlier bind.
        holder.itemView.setOnClickListener { view ->
            itemClick.onItemClick(view, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.listitem_icon_text, parent, false) as View
        )

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val text: TextView = itemView.findViewById(R.id.textView)
        val icon: ImageView = itemView.findViewById(R.id.imageView)
    }

    internal interface ItemClickListener {

        fun onItemClick(view: View, position: Int)
    }
}
