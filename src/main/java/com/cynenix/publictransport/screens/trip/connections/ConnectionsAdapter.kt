/*
 * Shows trip rows in a RecyclerView with optional load-earlier and load-later rows. submitList
 * adds those rows around the incoming trips when the two flags allow it, remembers them in two
 * fields and passes the result on to ListAdapter, which diffs old and new lists by equality.
 * getItemViewType maps each row to type 1 or 2, and onCreateViewHolder inflates the matching
 * layout. Both flags are read only in submitList and getItemViewType, so set them before
 * submitting a list.
 */
package com.cynenix.publictransport.screens.trip.connections

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.pay.PaySdk
import com.cynenix.publictransport.DrawableDelegate
import com.cynenix.publictransport.R

internal class ConnectionsAdapter(
  private val lifecycleOwner: LifecycleOwner,
  private val listener: OnTripListener,
  private val paySdk: PaySdk,
  private val drawableDelegate: DrawableDelegate
) : ListAdapter<ConnectionAdapterViewModel, RecyclerView.ViewHolder>(DIFF) {

  var doLaterTripsExist = true
  var doEarlierTripsExist = true
  var items: List<ConnectionAdapterViewModel> = emptyList()

  var loadEarlierTripsViewModel: LoadMoreTripsViewModel? = null
  var loadLaterTripsViewModel: LoadMoreTripsViewModel? = null


  override fun getItemViewType(position: Int): Int {

    //If we have complete list, return always TripViewModel
    if (!doLaterTripsExist && !doEarlierTripsExist) {
      // When both flags are false, every position is type 1 and the item itself is not checked.
      return 1
    }

    return when (currentList[position]) {
      is TripViewModel -> 1
      is LoadMoreTripsViewModel -> 2
      else -> 1
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
     // Both holder types created below must be ConnectionsViewHolder, or this cast throws.
     holder as ConnectionsViewHolder
     holder.bind(currentList[position], listener)
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    // The view types 1 and 2 must match the values returned by getItemViewType; any other value
    // throws.
    return when (viewType) {
      1 -> {
        TripsViewHolder(
          inflater.inflate(R.layout.publictransport_listitem_connection, parent, false),
          paySdk,
          drawableDelegate
        )
      }
      2 -> LoadLaterTripsViewHolder(
        inflater.inflate(
          R.layout.publictransport_listitem_later_trips,
          parent,
          false
        ), lifecycleOwner
      )
      else -> throw UnsupportedOperationException("Unknown view type.")
    }
  }

  override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    holder as ConnectionsViewHolder
    // Runs when a holder leaves the screen for reuse, so dispose is called before it is bound
    // again.
    holder.dispose()
  }

  override fun submitList(list: List<ConnectionAdapterViewModel>?) {

    // A null list becomes empty. With no TripViewModel, maxByOrNull and minByOrNull return null,
    // so no load-more rows are added and the two fields keep their old values.
    items = list.orEmpty()

    if (doLaterTripsExist) {
      // For example, trips starting at 08:00, 09:30 and 10:15 give a later row with 10:15 and that
      // trip's provider, appended at the end.
      val loadMoreLaterTripsViewModel = items.filter { it is TripViewModel }
        .map { (it as TripViewModel).trip }.maxByOrNull {
          it.scheduledStartTime
        }?.let {
          LoadMoreTripsViewModel(it.scheduledStartTime, it.provider, LoadMoreType.LATER)
        }
      if (loadMoreLaterTripsViewModel != null) {
        loadLaterTripsViewModel = loadMoreLaterTripsViewModel
        items = items + loadMoreLaterTripsViewModel
      }
    }

    if (doEarlierTripsExist) {
      // items may already end with the later row; the filter drops it, so only trips decide the
      // earliest start, 08:00 in the example.
      val loadMoreEarlierTripsViewModel = items.filter { it is TripViewModel }
        .map { (it as TripViewModel).trip }.minByOrNull {
          it.scheduledStartTime
        }?.let {
          LoadMoreTripsViewModel(it.scheduledStartTime, it.provider, LoadMoreType.EARLIER)
        }
      if (loadMoreEarlierTripsViewModel != null) {
        loadEarlierTripsViewModel = loadMoreEarlierTripsViewModel
        // Prepended, so the earlier row takes position 0 and every trip shifts down by one.
        items = listOf(loadMoreEarlierTripsViewModel) + items
      }
    }

    super.submitList(items)
  }

  companion object {
    val DIFF = object : DiffUtil.ItemCallback<ConnectionAdapterViewModel>() {
      override fun areItemsTheSame(
        oldItem: ConnectionAdapterViewModel,
        newItem: ConnectionAdapterViewModel
      ): Boolean {
        // Both callbacks use equals, so an item whose fields change counts as a different item,
        // not as the same item with new content.
        return oldItem == newItem
      }

      override fun areContentsTheSame(
        oldItem: ConnectionAdapterViewModel,
        newItem: ConnectionAdapterViewModel
      ): Boolean {
        return oldItem == newItem
      }
    }
  }



}
