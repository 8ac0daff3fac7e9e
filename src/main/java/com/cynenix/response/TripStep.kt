/*
 * Holds one serializable trip leg: mode, endpoints, geometry, distance, duration and an optional
 * fare.
 */
package com.cynenix.response

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TripStep (
  val mode : String,
  val origin : TripPlace,
  val destination : TripPlace,
  val geometry : TripGeometry,
  val distance : Double,
  val duration : Int,
  val fare : TripFare?,
  val fareFormatted : String?
) : Serializable {
  companion object {
    /**
     * Fixed serialization version for stored or passed steps.
     */
    const val serialVersionUID = 5326839223244569324L
  }
}
