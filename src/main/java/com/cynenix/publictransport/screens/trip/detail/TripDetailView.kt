/*
 * Receives the step highlights and ticket purchases that the trip detail presenter forwards on the
 * main scheduler.
 */
package com.cynenix.publictransport.screens.trip.detail

import com.cynenix.mvp.MVPView
import com.cynenix.publictransport.screens.trip.Fare
import com.cynenix.publictransport.screens.trip.Step

interface TripDetailView : MVPView {

    fun selectStep(step: Step)

    fun purchaseTicketForTrip(fare: Fare)
}
