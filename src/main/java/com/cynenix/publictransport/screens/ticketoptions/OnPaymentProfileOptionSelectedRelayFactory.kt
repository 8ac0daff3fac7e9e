package com.cynenix.publictransport.screens.ticketoptions

import com.jakewharton.rxrelay2.BehaviorRelay

/**
 * Each call returns a new relay that replays the latest selection map to new subscribers.
 */
public class OnPaymentProfileOptionSelectedRelayFactory : () -> BehaviorRelay<HashMap<String, Entity<PaymentProfile>>> {
  public override fun invoke(): BehaviorRelay<HashMap<String, Entity<PaymentProfile>>> {
    return BehaviorRelay.create()
  }
}
