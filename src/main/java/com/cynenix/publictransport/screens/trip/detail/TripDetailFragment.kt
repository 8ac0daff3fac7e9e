/*
 * Shows the details of one trip in a RecyclerView and passes user actions to a listener that it
 * finds at creation. onCreate resolves the listener and builds the adapter from the serialized
 * Trip, onCreateView caches the list, and onStart attaches the adapter and gives the presenter the
 * adapter's step and purchase streams. The view methods purchaseTicketForTrip and selectStep
 * forward to that listener.
 */
package com.cynenix.publictransport.screens.trip.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynenix.mvp.DaggerMVPFragment
import com.cynenix.pay.PaySdk
import com.cynenix.publictransport.DrawableDelegate
import com.cynenix.publictransport.R
import com.cynenix.publictransport.screens.trip.Fare
import com.cynenix.publictransport.screens.trip.Step
import com.cynenix.publictransport.screens.trip.Trip

import javax.inject.Inject

class TripDetailFragment : DaggerMVPFragment<TripDetailView, TripDetailPresenter>(), TripDetailView {

    @Inject
    internal lateinit var drawableDelegate: DrawableDelegate
    
    @Inject
    internal lateinit var paySdk: PaySdk

    private lateinit var tripDetailAdapter: TripDetailAdapter
    private lateinit var trip: Trip
    private lateinit var tripDetailsFragmentListener: TripDetailsFragmentListener
    private lateinit var tripDetailsList: RecyclerView

    interface TripDetailsFragmentListener {
        fun onTripStepSelected(step: Step)
        fun onTripPurchaseInitiated(fare: Fare)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The context is checked first, then the activity, then the parent fragment. If none of
        // them implements the interface, creation fails.
        tripDetailsFragmentListener = when {
            context is TripDetailsFragmentListener ->
                context as TripDetailsFragmentListener
            activity is TripDetailsFragmentListener ->
                activity as TripDetailsFragmentListener
            parentFragment is TripDetailsFragmentListener ->
                parentFragment as TripDetailsFragmentListener
            else ->
                throw IllegalStateException("The Activity or the ParentFragment using this fragment must implement the ${TripDetailsFragmentListener::class.java} interface")
        }
        // If the arguments hold no Trip under this key, trip and tripDetailAdapter stay
        // uninitialized, and the first access to the adapter in onStart throws.
        arguments?.getSerializable("key-trip")?.run {
            if (this is Trip) {
                trip = this
                // The local-trip flag defaults to false when the flag or the arguments are
                // missing.
                tripDetailAdapter = TripDetailAdapter(trip, arguments?.getBoolean("key-is-local-trip", false) ?: false, drawableDelegate, paySdk)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.publictransport_fragment_trip_detail, container, false).apply {
            tripDetailsList = findViewById(R.id.tripDetailsList)
        }
    }

    override fun onStart() {
        super.onStart()
        tripDetailsList.layoutManager = LinearLayoutManager(requireContext())
        tripDetailsList.adapter = tripDetailAdapter
        // hide() passes each relay on only as an Observable, so the presenter can subscribe but
        // cannot emit into the adapter's streams. This setup runs again on every start.
        presenter.setUpTripDetailsRecyclerViewEvents(
            tripDetailAdapter.highlightedStepRelay.hide(),
            tripDetailAdapter.purchaseTicketStepRelay.hide()
        )
    }

    override fun purchaseTicketForTrip(fare: Fare) = tripDetailsFragmentListener.onTripPurchaseInitiated(fare)

    override fun selectStep(step: Step) = run {
        // Scrolls back to the top before reporting the step to the listener.
        tripDetailsList.scrollToPosition(0)
        tripDetailsFragmentListener.onTripStepSelected(step)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object

}
