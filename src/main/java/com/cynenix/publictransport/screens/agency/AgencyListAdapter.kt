/*
 * Shows agencies in a RecyclerView, each row with a name, region text and a logo loaded by
 * Picasso, and reports a tapped agency to selectListener. Rows are matched by id to tell items
 * apart and compared by equality to decide whether to rebind.
 */
package com.cynenix.publictransport.screens.agency

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.publictransport.R
import com.cynenix.publictransport.models.agency.Agency
import com.cynenix.theme.widget.ThemeMultiLineListItem
import com.cynenix.theme.widget.inflate
import com.squareup.picasso.Picasso

internal class AgencyListAdapter : ListAdapter<Agency, RecyclerView.ViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val viewHolder =
            AgencyListViewHolder(
                parent.inflate(
                    R.layout.publictransport_listitem_agency, false
                )
            )
        // The listener is set once per holder and reads the adapter position at click time, so it
        // stays correct after items move. Taps while the holder has no position are ignored.
        viewHolder.listItem.setOnClickListener {
            if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // While selectListener is null, clicks do nothing.
            selectListener?.let {
                val agency: Agency = getItem(viewHolder.adapterPosition)
                it.invoke(agency)
            }
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val agency: Agency = getItem(position)
        with(holder as AgencyListViewHolder) {
            (listItem as ThemeMultiLineListItem).apply {
                this.primaryText = agency.name
                this.secondaryText = agency.regionText
            }
            leadingIconBigImageView.visibility = View.VISIBLE
            // The default agency logo shows while the logo loads and also when the load fails.
            Picasso.with(listItem.context)
                .load(agency.logoUrl)
                .noFade()
                .placeholder(R.drawable.publictransport_ic_logo_default_agency)
                .error(R.drawable.publictransport_ic_logo_default_agency)
                .into(leadingIconBigImageView)
        }
    }

    var selectListener: ((Agency) -> Unit)? = null

    class AgencyListViewHolder(val listItem: View) : RecyclerView.ViewHolder(listItem) {
        /**
         * The view is looked up on first access and then cached for the life of the holder.
         */
        val leadingIconBigImageView: ImageView by lazy { listItem.findViewById<ImageView>(R.id.iconStartBig) }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Agency>() {
            override fun areItemsTheSame(
                oldItem: Agency,
                newItem: Agency
            ): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: Agency,
                newItem: Agency
            ): Boolean = oldItem == newItem
        }
    }
}
