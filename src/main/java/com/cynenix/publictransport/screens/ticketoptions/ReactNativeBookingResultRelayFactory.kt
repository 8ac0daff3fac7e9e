/*
 * Creates a fresh PublishRelay of ReactNativeBookingResult values, so subscribers see only results
 * emitted after subscribing.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.jakewharton.rxrelay2.PublishRelay
import com.cynenix.publictransport.reactnative.model.ReactNativeBookingResult

public class ReactNativeBookingResultRelayFactory : () -> PublishRelay<ReactNativeBookingResult> {
  public override fun invoke(): PublishRelay<ReactNativeBookingResult> {
    return PublishRelay.create()
  }
}
