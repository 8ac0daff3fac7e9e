/*
 * Creates a fresh BehaviorRelay of maps from string keys to payment option entities, and new
 * subscribers receive the latest map.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.jakewharton.rxrelay2.BehaviorRelay
import com.cynenix.pay.PaymentOption

public class OnPaymentProfileOptionSelectedRelayFactory : () -> BehaviorRelay<HashMap<String, Entity<PaymentOption>>> {
  public override fun invoke(): BehaviorRelay<HashMap<String, Entity<PaymentOption>>> {
    return BehaviorRelay.create()
  }
}
