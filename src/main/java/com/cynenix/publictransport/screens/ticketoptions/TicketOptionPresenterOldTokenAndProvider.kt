/*
 * Zips a booking token and a provider id into a Pair in that order, which is the order
 * TicketOptionPresenterOldContinueBooking reads.
 */
package com.cynenix.publictransport.screens.ticketoptions

import io.reactivex.functions.BiFunction

import kotlin.Pair

internal object TicketOptionPresenterOldTokenAndProvider : BiFunction<String, String, Pair<String, String>> {
    override fun apply(bookingToken: String, providerId: String) = Pair(bookingToken, providerId)
}
