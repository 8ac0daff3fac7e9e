package com.cynenix.ondemand.rider.service.trips

/**
 * Realtime notification receiver used to provide updates about trip status and vehicle positions
 */
interface NotificationReceiver {

  /**
   * Subscribes to notifications for a [tripId] and a list of [vehicleIds]
   */
  fun subscribe(tripId: String, vehicleIds: List<String>?)

  /**
   * Un-subscribes from notifications
   */
  fun unsubscribe()

  /**
   * Sets a [cb] to be called whenever a trip notification is received
   */
  fun setTripNotificationCallback(cb: ((title: String) -> Unit)?)

  /**
   * Sets a [cb] to be called whenever a vehicle notification is received
   */
  fun setVehicleNotificationCallback(cb: ((vehicleId: String, location: Location, heading: Float?) -> Unit)?)
}
