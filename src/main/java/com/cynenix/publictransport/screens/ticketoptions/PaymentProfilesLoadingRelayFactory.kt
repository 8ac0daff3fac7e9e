/*
 * Creates a fresh BehaviorRelay of loading flags that replays the latest flag.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.jakewharton.rxrelay2.BehaviorRelay

public class PaymentProfilesLoadingRelayFactory : () -> BehaviorRelay<Boolean> {
  public override fun invoke(): BehaviorRelay<Boolean> {
    return BehaviorRelay.create()
  }
}
