/*
 * Wraps one BookingResponse as an ActiveBooking whose id is the response id and which is always
 * marked cacheable.
 */
package com.cynenix.nextbike2.books

import com.cynenix.msp.book.active.ActiveBooking
import com.cynenix.nextbike2.io.model.response.BookingResponse

data class NextbikeActiveBooking(
  val bookingResponse: BookingResponse
) : ActiveBooking {

  override fun id(): String = bookingResponse.id

  override fun shouldBeCached(): Boolean = true
}
