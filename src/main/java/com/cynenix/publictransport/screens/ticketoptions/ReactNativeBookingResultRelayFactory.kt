package com.cynenix.publictransport.screens.ticketoptions

import com.jakewharton.rxrelay2.PublishRelay

/**
 * Each call returns a new relay; booking results are not replayed to later subscribers.
 */
public class ReactNativeBookingResultRelayFactory : () -> PublishRelay<BookingResult> {
  public override fun invoke(): PublishRelay<BookingResult> {
    return PublishRelay.create()
  }
}
