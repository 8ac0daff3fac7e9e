/*
 * An RxJava predicate for config streams. As a stateless object, one instance serves every filter
 * that uses it.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.publictransport.config.VendingMachineConfig

import io.reactivex.functions.Predicate

/**
 * Passes only configs whose ticketEngine is set.
 */
object TicketOptionPresenterOldHasTicketEngine : Predicate<VendingMachineConfig> {
  override fun test(it: VendingMachineConfig): Boolean {
    return it.ticketEngine != null
  }
}
