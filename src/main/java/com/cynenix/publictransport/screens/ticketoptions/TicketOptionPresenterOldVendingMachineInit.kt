/*
 * Initializes the presenter's vending machine from four combined inputs, then passes the element
 * list through unchanged so the stream continues with it.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.publictransport.vendingmachine.JSTicketProcessor
import com.cynenix.publictransport.vendingmachine.model.Element
import com.cynenix.publictransport.vendingmachine.model.State

import io.reactivex.functions.Function4

class TicketOptionPresenterOldVendingMachineInit<T1 : Any?, T2 : Any?, T3 : Any?, T4 : Any?, R : Any?>(private val presenter: TicketOptionPresenterOld): Function4<List<Element>, State, State, String, List<Element>> {
  override fun apply(adapter: List<Element>, vmState: State, persistentState: State, scriptContent: String): List<Element> {
    // The provider and agency id relays must already hold values, or requireNotNull throws. The
    // script text is wrapped in a new JSTicketProcessor on each call.
    presenter.vendingMachine.get().init(adapter, vmState, persistentState, JSTicketProcessor(scriptContent), requireNotNull(presenter.providerRelay.value), requireNotNull(presenter.agencyIdRelay.value))
    return adapter
  }
}
