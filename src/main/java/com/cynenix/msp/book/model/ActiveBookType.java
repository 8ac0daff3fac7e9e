/*
 * Pairs a booking type name with the list class and item class for that type, so code can pick
 * both classes from one value.
 */
package com.cynenix.msp.book.model;

import androidx.annotation.Keep;

import com.cynenix.msp.book.active.ActiveBooking;
import com.cynenix.msp.book.active.ActiveBookingList;

@Keep public final class ActiveBookType {
  public final String name;
  public final Class<? extends ActiveBookingList> listType;
  public final Class<? extends ActiveBooking> itemType;

  public ActiveBookType(String name, Class<? extends ActiveBookingList> listType,
      Class<? extends ActiveBooking> itemType) {
    this.name = name;
    this.listType = listType;
    this.itemType = itemType;
  }
}
