/*
 * Creates a fresh PublishRelay of Unit signals, delivered only to current subscribers.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.jakewharton.rxrelay2.PublishRelay

public class PromotionalOptInAcceptedRelayFactory : () -> PublishRelay<Unit> {
  public override fun invoke(): PublishRelay<Unit> {
    return PublishRelay.create()
  }
}
