/*
 * Shows the earlier or later load-more button row of the connections list. bind reads a
 * LoadMoreTripsViewModel and wires throttled clicks to OnTripListener.onLoadMoreTrips. It sets the
 * label, loading state and divider from the model's type and the listener's loading flags. A click
 * turns the button to loading at once, and it returns to idle only when the row is bound again
 * while the listener reports no load.
 */
package com.cynenix.publictransport.screens.trip.connections

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.jakewharton.rxbinding3.view.clicks
import com.cynenix.publictransport.R
import com.cynenix.theme.widget.ThemeButtonLoader
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class LoadLaterTripsViewHolder( itemView: View,
    lifecycleOwner: LifecycleOwner
) : ConnectionsViewHolder(itemView) {

    /**
     * Collects bind's click subscription; dispose clears it so the holder can be bound again.
     */
    var disposable = CompositeDisposable()

    val laterButton: ThemeButtonLoader = itemView.findViewById<ThemeButtonLoader>( R.id.laterButton ).apply {
        bindProgressButton(lifecycleOwner)
    }

    val divider: View = itemView.findViewById(R.id.divider)

    override fun bind(connectionAdapterViewModel: ConnectionAdapterViewModel, listener: OnTripListener) {
        // This cast throws ClassCastException if the holder is bound to any other model type.
        val startTime = (connectionAdapterViewModel as LoadMoreTripsViewModel).startTime
        val providerId = connectionAdapterViewModel.providerId

        // throttleFirst lets through at most one click per second, so a double tap cannot start
        // two loads.
        disposable.add( laterButton.clicks()
            .throttleFirst( 1, TimeUnit.SECONDS )
            .subscribe(
                {
                    laterButton.loading = true
                    laterButton.isEnabled = false

                    listener.onLoadMoreTrips(
                        providerId,
                        startTime, (connectionAdapterViewModel as LoadMoreTripsViewModel).type
                    )
                }
            ) )

        // A null type leaves the text, loading state and divider as the previous bind left them.
        when(connectionAdapterViewModel.type) {
            LoadMoreType.EARLIER -> {
                laterButton.text = itemView.context.getString(R.string.publictransport_connectiontionmaster_label_earlier)
                laterButton.loading = listener.isEarlierTripsBeingLoaded
                laterButton.isEnabled = !listener.isEarlierTripsBeingLoaded
                divider.visibility = View.VISIBLE
            }
            LoadMoreType.LATER -> {
                laterButton.text = itemView.context.getString(R.string.publictransport_connectiontionmaster_label_later)
                laterButton.loading = listener.isLaterTripsBeingLoaded
                laterButton.isEnabled = !listener.isLaterTripsBeingLoaded
                divider.visibility = View.GONE
            }
            null -> Unit
        }
    }

    override fun dispose() {
        disposable.clear()
    }
}
