/*
 * Displays a list of image URLs, loading each into its row with Picasso; the row layout's root
 * view is cast to ImageView, so it must be one.
 */
package com.cynenix.theme.widget

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.theme.R
import com.squareup.picasso.Picasso
import android.view.View

/**
 * Adapter showing icons loaded from image URLs.
 */
internal class MspIconAdapter :
    ListAdapter<String, RecyclerView.ViewHolder>(LineDiffCallback()) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(parent.inflate(R.layout.theme_msp_icon_item, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as ViewHolder) {
            // Each bind starts a new Picasso load for this URL into the row's ImageView.
            getItem(position).let { musicLink ->
                Picasso.with(holder.itemView.context).load(musicLink)
                    .into(holder.itemView as ImageView)
            }
        }
    }

    class LineDiffCallback : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }

        /**
         * DiffUtil calls this only after areItemsTheSame returned true, so the two strings are
         * already equal and true holds in every case.
         */
        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            return true
        }
    }
}
