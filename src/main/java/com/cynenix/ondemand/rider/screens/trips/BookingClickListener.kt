/*
 * Callback that the trip details fragment invokes when the rider taps buy.
 */
package com.cynenix.ondemand.rider.screens.trips

fun interface BookingClickListener {
    fun bookClicked()
}
