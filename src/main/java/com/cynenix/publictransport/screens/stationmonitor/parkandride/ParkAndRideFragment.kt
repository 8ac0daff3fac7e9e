/*
 * Shows the point selected on the transit map as a park-and-ride: its name, a formatted capacity
 * label and one coloured pill per line. onCreateView binds the three views. onStart subscribes to
 * the selection relay and passes each item, observed on the main scheduler, to
 * acceptParkAndRideDetailState. onStop clears the subscription, and onCreateView runs before
 * onStart, so the views are bound before any item arrives.
 */
package com.cynenix.publictransport.screens.stationmonitor.parkandride

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.cynenix.publictransport.PublicTransportMapSearchable
import com.cynenix.publictransport.R
import com.cynenix.publictransport.firebase.FirebaseParkAndRideModel
import com.cynenix.publictransport.models.PublicTransportPoint
import com.cynenix.theme.widget.ThemeLinePill
import dagger.android.support.DaggerFragment
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import timber.log.Timber

class ParkAndRideFragment : DaggerFragment() {

    @Inject lateinit var ioScheduler: Scheduler
    @Inject lateinit var mainScheduler: Scheduler

    @Inject lateinit var publicTransportMapSearchable: PublicTransportMapSearchable

    private lateinit var parkAndRideName: TextView
    private lateinit var parkAndRideCapacity: TextView
    private lateinit var linesView: FlexboxLayout

    /**
     * Cleared rather than disposed in onStop, so the same container can take a new subscription on
     * the next onStart.
     */
    private val onStopDisposable = CompositeDisposable()

    /**
     * Expects additionalInfo to hold a FirebaseParkAndRideModel; any other type throws
     * ClassCastException, which reaches the error handler in onStart and ends that subscription.
     */
    private fun acceptParkAndRideDetailState(parkAndRideDetailState: PublicTransportPoint) {
        parkAndRideDetailState.apply {
            val parkAndRide: FirebaseParkAndRideModel = this.additionalInfo as FirebaseParkAndRideModel
            parkAndRideName.text = parkAndRide.name
            parkAndRideCapacity.text = getString(R.string.publictransport_park_and_ride_capacity_label, parkAndRide.capacity)

            // Emptied first so that a repeated emission replaces the pills instead of adding more
            // to them.
            linesView.removeAllViews()
            parkAndRide.lines.forEach {
                val pill = ThemeLinePill(requireContext())
                val layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The margins are left, top, right, bottom: half a grid unit after each pill and a
                // full grid unit below it, which spaces pills that wrap onto new rows.
                layoutParams.setMargins(0, 0,
                    requireNotNull(context?.resources?.getDimensionPixelSize(R.dimen.theme_gridunit_0_5)),
                    requireNotNull(context?.resources?.getDimensionPixelSize(R.dimen.theme_gridunit_1))
                )
                pill.layoutParams = layoutParams
                pill.title = it.name
                // Color.parseColor throws IllegalArgumentException for a colour string it cannot
                // read.
                pill.textColor = Color.parseColor(it.color.foreground)
                pill.fillColor = Color.parseColor(it.color.background)
                pill.outlineColor = Color.parseColor(it.color.border)
                linesView.addView(pill)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.publictransport_fragment_park_and_ride, container, false).also {
            parkAndRideName = it.findViewById(R.id.fragmentParkAndRideName)
            parkAndRideCapacity = it.findViewById(R.id.fragmentParkAndRideCapacity)
            linesView = it.findViewById(R.id.fragmentParkAndRideLinesContainer)
        }

    companion object {}

    override fun onStart() {
        super.onStart()
        // hide() exposes the relay only as an Observable; an item that is not a
        // PublicTransportPoint fails the cast and is logged by Timber.
        onStopDisposable.add(
            publicTransportMapSearchable.selectedPointRelay.hide()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe({ acceptParkAndRideDetailState(it as PublicTransportPoint) },
                    { Timber.e(it) })
        )
    }

    override fun onStop() {
        super.onStop()
        onStopDisposable.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
