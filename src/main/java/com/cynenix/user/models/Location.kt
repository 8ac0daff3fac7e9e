/*
 * Holds a serializable latitude/longitude pair whose equality and hashing rely on exact Double
 * comparison.
 */
package com.cynenix.user.models

import java.io.Serializable

/**
 * Defines a location with a latitude/longitude
 */
class Location(
  val latitude: Double,
  val longitude: Double
): Serializable {
  override fun equals(other: Any?): Boolean = when {
      this === other -> true
      // compareTo makes NaN equal to NaN but treats 0.0 and -0.0 as different, which matches how
      // Double.hashCode behaves below.
      other is Location -> latitude.compareTo(other.latitude) == 0
              && longitude.compareTo(other.longitude) == 0
      else -> false
  }

  override fun hashCode(): Int {
      var result = latitude.hashCode()
      result = 31 * result + longitude.hashCode()
      return result
  }

  override fun toString(): String = "Location(latitude=$latitude, longitude=$longitude)"

  companion object
}
