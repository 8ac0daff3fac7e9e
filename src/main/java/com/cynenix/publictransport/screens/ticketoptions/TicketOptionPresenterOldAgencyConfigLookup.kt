/*
 * Picks the vending machine config for one fixed agency out of a remote config keyed by agency id.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.publictransport.config.RemoteVendingMachineConfig
import com.cynenix.publictransport.config.VendingMachineConfig
import com.cynenix.publictransport.models.agency.Agency

import io.reactivex.functions.Function

class TicketOptionPresenterOldAgencyConfigLookup<T : Any?, R : Any?>(private val agency: Agency): Function<RemoteVendingMachineConfig, VendingMachineConfig> {
  override fun apply(it: RemoteVendingMachineConfig): VendingMachineConfig {
    // getValue throws NoSuchElementException when the id is absent, which fails the stream.
    return it.agencies.getValue(agency.id)
  }
}
