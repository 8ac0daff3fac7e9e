/*
 * Feeds journey rows to a RecyclerView through ListAdapter, which diffs each submitted list by
 * model id and equality. Each model's itemViewType picks one of three holders and layouts, and its
 * id becomes the stable item id. All holders share the adapter's line color and one short time
 * formatter.
 */
package com.cynenix.publictransport.screens.departuredetails

import com.cynenix.theme.widget.inflate
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.cynenix.publictransport.R
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

class JourneysAdapter(
    private val lineColor: Int
) : ListAdapter<JourneysAdapterModel, JourneysViewHolder>(DIFF) {
    /**
     * This is built on first use and shared by every holder; the pattern gives 24-hour times such
     * as 14:05.
     */
    private val timeFormatterShort by lazy {
        DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault())
    }

    init {
        // Stable ids come straight from model ids, so ids must be unique within any submitted
        // list.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: JourneysViewHolder, position: Int) =
        holder.bind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JourneysViewHolder {
        return when (viewType) {
            0 -> JourneyItemViewHolder(
                parent.inflate(R.layout.publictransport_departure_details_station_list_item, false),
                lineColor, timeFormatterShort
            )
            1 -> JourneyPreviousItemViewHolder(
                parent.inflate(R.layout.publictransport_departure_details_previous_station_list_item, false),
                lineColor, timeFormatterShort
            )
            2 -> JourneyLastItemViewHolder(
                parent.inflate(R.layout.publictransport_departure_details_final_station_list_item, false),
                lineColor, timeFormatterShort
            )
            else -> {
                // Any itemViewType other than 0, 1 or 2 makes view creation fail here.
                throw IllegalArgumentException("Unknown view type $viewType")
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).id.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).itemViewType
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<JourneysAdapterModel>() {
            override fun areContentsTheSame(
                oldItem: JourneysAdapterModel,
                newItem: JourneysAdapterModel
            ): Boolean =
                oldItem == newItem

            // The same id marks the same row; areContentsTheSame then decides whether that row
            // needs a rebind.
            override fun areItemsTheSame(
                oldItem: JourneysAdapterModel,
                newItem: JourneysAdapterModel
            ): Boolean =
                oldItem.id == newItem.id
        }
    }
}
