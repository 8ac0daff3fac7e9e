/*
 * Creates a fresh BehaviorRelay of Unit signals that replays the last signal.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.jakewharton.rxrelay2.BehaviorRelay

public class ShowDialogRelayFactory : () -> BehaviorRelay<Unit> {
  public override fun invoke(): BehaviorRelay<Unit> {
    return BehaviorRelay.create()
  }
}
