/*
 * A flat-map step that takes a (bookingToken, providerId) pair. It shows the booking-in-progress
 * state, sets buyingInProgress to true, and returns the SDK's continueBooking Single.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.publictransport.booking.api.v2.model.TicketBooking

import io.reactivex.Single
import io.reactivex.functions.Function

import kotlin.Pair

@Suppress("UNCHECKED_CAST")
internal class TicketOptionPresenterOldContinueBooking(private val presenter : TicketOptionPresenterOld) : Function<Pair<String, String>, Single<TicketBooking>> {
    override fun apply(it: Pair<String, String>): Single<TicketBooking> {
        presenter.ticketProcessingViewModel.showBookingInProgress(null)
        presenter.buyingInProgress.onNext(true)
        // The SDK is fetched with get() on each call. The pair's first value is the token and its
        // second is the provider id, the order TicketOptionPresenterOldTokenAndProvider builds.
        return presenter.publicTransportSdk.get().continueBooking(it.first, it.second)
    }

}
