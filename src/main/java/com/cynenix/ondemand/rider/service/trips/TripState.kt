package com.cynenix.ondemand.rider.service.trips

/**
 * Tracks one trip with flags for in-flight booking, canceling and passenger changes.
 */
data class TripState(
  val trip: Trip?,
  /**
   * Was trip updated in event stream but not fetched?
   */
  val dirty: Boolean,
  /**
   * Passengers, due to join or leave the trip, that haven't appeared yet
   */
  val pendingPassengers: List<Passenger>? = null,
  /**
   * Trip is being booked
   */
  val booking: Boolean = false,
  /**
   * Trip is booked but hasn't appeared in updated trip yet.
   */
  val bookedPending: Boolean = false,
  val canceling: Boolean = false,
  val canceledPending: Boolean = false
) {
  /**
   * Trip is being updated
   */
  val updating = pendingPassengers != null
  // Without a trip and not dirty counts as terminated; otherwise every shuttle step must be in its end state
  val terminated = if (dirty || trip != null) trip?.steps(ShuttleStep::class.java)?.all {
    // all() on an empty step list is true, so a trip without shuttle steps counts as terminated.
    it.inEndState()
  } ?: false else true
  // Active while booking, or when any shuttle step is in an active state
  val active = if (booking || bookedPending) true else trip?.steps(ShuttleStep::class.java)?.any {
    // any() on an empty list is false, so such a trip is active only while booking.
    it.inActiveState()
  } ?: false
}
