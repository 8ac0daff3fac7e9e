/*
 * Holds a latitude/longitude pair that is Parcelable and also exposes it as a position list in
 * longitude-first order. Parcel writing and reading use the same field order.
 */
package com.cynenix.ondemand.rider.service.trips

import android.os.Parcel
import android.os.Parcelable
import com.cynenix.geojson.positionOf

data class Location(
  val latitude: Double,
  val longitude: Double,
) : Parcelable {
  /**
   * Built with longitude first, the reverse of the constructor order, and marked transient so
   * field-based serializers skip it; it is rebuilt on every construction.
   */
  @Transient val coordinates: List<Double> = positionOf(longitude, latitude)

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeDouble(latitude)
    dest.writeDouble(longitude)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<Location> = Creator()
  }

  class Creator: Parcelable.Creator<Location> {
    override fun createFromParcel(source: Parcel): Location {
      // Kotlin evaluates arguments left to right, so the first double read becomes latitude,
      // matching the order writeToParcel used.
      return Location(source.readDouble(), source.readDouble())
    }

    override fun newArray(size: Int): Array<out Location?> {
      return arrayOfNulls(size)
    }

  }
}
