/*
 * Extracts the ticket engine value from a vending machine config, typed loosely as Any?.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.publictransport.config.VendingMachineConfig

import io.reactivex.functions.Function

object TicketOptionPresenterOldTicketEngine : Function<VendingMachineConfig, Any?> {
  override fun apply(it: VendingMachineConfig): Any? {
    return it.ticketEngine
  }
}
