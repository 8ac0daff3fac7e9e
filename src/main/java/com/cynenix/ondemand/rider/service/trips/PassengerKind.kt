/*
 * Passenger categories; Passenger matches its kind string against these names exactly.
 */
package com.cynenix.ondemand.rider.service.trips

enum class PassengerKind {
  ADULT,
  CHILD
}
