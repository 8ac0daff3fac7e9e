/*
 * Turns a record of nullable booking fields into an ActiveBookingList. bookings holds one
 * NextbikeActiveBooking when every field except code is set, and is empty otherwise. @Keep stops
 * code shrinking from removing or renaming the class and its members.
 */
package com.cynenix.nextbike2.books

import androidx.annotation.Keep

import com.cynenix.msp.book.active.ActiveBooking
import com.cynenix.msp.book.active.ActiveBookingList
import com.cynenix.msp.points.model.DetailVehicleModel
import com.cynenix.nextbike2.io.model.response.BookingResponse
import com.cynenix.nextbike2.io.model.response.BookingStateResponse

import java.util.Collections

import org.threeten.bp.ZonedDateTime

@Keep
class NextbikeActiveBookingList(
  val id: String?,
  val vehicle: DetailVehicleModel?,
  val state: BookingStateResponse?,
  val userId: String?,
  val code: String?,
  val created: ZonedDateTime?,
  val returnViaApp: Boolean?
) : ActiveBookingList {

  /**
   * Computed on each access, so every read builds a new BookingResponse. code is the only field
   * that may be null in it.
   */
  override val bookings: List<ActiveBooking> get() =
    if (id != null && vehicle != null && state != null && created != null && userId != null && returnViaApp != null) {
      Collections.singletonList(
        NextbikeActiveBooking(
          BookingResponse(
            id = id,
            vehicle = vehicle,
            state = state,
            userId = userId,
            code = code,
            created = created,
            returnViaApp = returnViaApp
          )
        )
      )
    } else {
      emptyList()
    }
}
