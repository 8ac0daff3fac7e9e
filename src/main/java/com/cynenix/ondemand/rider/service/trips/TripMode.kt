/*
 * Lists the trip modes that Trip.mode strings are matched against by name.
 */
package com.cynenix.ondemand.rider.service.trips

enum class TripMode {
  SHUTTLE,
  SHUTTLE_TRANSIT
}
