package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.cynenix.ondemand.rider.screens.trips.OnDemandTripsAdapter

import kotlin.jvm.internal.Lambda

class TripItemClickAction constructor(
    private val id: Int,
    adapter: OnDemandTripsAdapter,
    viewHolder: OnDemandTripsAdapter.TripViewHolder)
    : Lambda<Unit>(0), Function0<Unit> {
    private val adapter: OnDemandTripsAdapter

    private val viewHolder: OnDemandTripsAdapter.TripViewHolder

    init {
        this.adapter = adapter
        this.viewHolder = viewHolder
    }

    /**
     * Id 0 calls the item click listener and id 1 the price click listener, both with the item at
     * the holder's current position. A null listener skips the call, and so does a position of -1
     * (RecyclerView.NO_POSITION).
     */
    override fun invoke() {
        if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return
        when (id) {
            0 -> adapter.clickListener?.invoke(
                adapter.currentList[viewHolder.adapterPosition],
                viewHolder.adapterPosition
            )
            1 -> adapter.priceClickListener?.invoke(
                adapter.currentList[viewHolder.adapterPosition],
                viewHolder.adapterPosition
            )
            else -> throw NullPointerException()
        }
    }
}
