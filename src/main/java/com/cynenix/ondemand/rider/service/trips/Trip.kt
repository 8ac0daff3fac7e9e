/*
 * Holds a trip's uuid, mode, price, passengers and ordered steps, and at construction derives its
 * mode, times and endpoints from the first and last step. It also writes itself to a Parcel and
 * reads itself back in the same field order.
 */
package com.cynenix.ondemand.rider.service.trips

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class Trip(
    val uuid: String,

    val mode: String,

    val price: Price,

    val passengers: List<Passenger>,

    val steps: List<Step>
) : Parcelable {

  @Transient
  val tripMode: TripMode? = TripMode.values().find { it.name == mode }

  @Transient
  val departureTime: Instant? = steps.first().departureTime

  @Transient
  val expectedDepartureTime: Instant? = when (val step = steps.first()) {
    is ShuttleStep -> step.expectedDepartureTime
    is TransitStep -> step.expectedDepartureTime
    else -> null
  }

  @Transient
  val arrivalTime: Instant? = steps.last().arrivalTime

  @Transient
  val expectedArrivalTime: Instant? = when (val step = steps.last()) {
    is ShuttleStep -> step.expectedArrivalTime
    is TransitStep -> step.expectedArrivalTime
    else -> null
  }

  @Transient
  val start = steps.first().start

  @Transient
  val end = steps.last().end

  fun <T : Step> steps(clazz: Class<T>): List<T> {
    return steps.filter { step ->
      step.javaClass == clazz
    }.map { it as T }
  }

  fun <T : Step> stepsIndexed(clazz: Class<T>): List<Pair<Int, T>> {
    // The index counts matching steps only: for [A, Shuttle, B, Shuttle] the shuttles get 0 and 1.
    return steps.filter { it.javaClass == clazz }.mapIndexed { index, step ->
      index to step as T
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(uuid)
    parcel.writeString(mode)
    price.writeToParcel(parcel, 0)
    parcel.writeInt(passengers.size)
    for (p in passengers) {
      p.writeToParcel(parcel, 0)
    }
    parcel.writeInt(steps.size)
    for (s in steps)
      // writeParcelable records each step's class so that readParcelable can rebuild the right
      // subtype.
      parcel.writeParcelable(s, flags)
  }

  companion object CREATOR : Parcelable.Creator<Trip> {
    override fun createFromParcel(parcel: Parcel): Trip {
      val uuid = parcel.readString()
      val mode = parcel.readString()
      val price = Price.CREATOR.createFromParcel(parcel)
      val passengers = arrayListOf<Passenger>().apply {
        // The count is read once, before the first passenger.
        for (i in 0 until parcel.readInt()) {
          this.add(parcelCreator<Passenger>().createFromParcel(parcel))
        }
      }
      val steps = arrayListOf<Step>().apply {
        for (i in 0 until parcel.readInt()) {
          this.add(parcel.readParcelable(Trip::class.java.classLoader))
        }
      }
      return Trip(uuid, mode, price, passengers, steps)
    }

    override fun newArray(size: Int): Array<Trip?> {
      return arrayOfNulls(size)
    }
  }
}
