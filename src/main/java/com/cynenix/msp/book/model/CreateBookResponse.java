/*
 * Carries the booking identifier received when a booking is created.
 */
package com.cynenix.msp.book.model;

import androidx.annotation.Keep;

@Keep
public final class CreateBookResponse {
  public final String bookingId;

  public CreateBookResponse(String bookingId) {
    this.bookingId = bookingId;
  }
}
