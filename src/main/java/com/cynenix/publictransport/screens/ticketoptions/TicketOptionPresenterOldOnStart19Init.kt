package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.publictransport.vendingmachine.JSTicketProcessor
import com.cynenix.publictransport.vendingmachine.model.State

import io.reactivex.functions.Function4

class TicketOptionPresenterOldOnStart19Init<T1 : Any?, T2 : Any?, T3 : Any?, T4 : Any?, R : Any?>(private val parent: TicketOptionPresenterOldOnStart19): Function4<List<ComponentAdapterItem>, State, State, String, List<ComponentAdapterItem>> {
  override fun apply(adapter: List<ComponentAdapterItem>, vmState: State, persistentState: State, scriptContent: String): List<ComponentAdapterItem> {
    // requireNotNull throws if providerRelay or agencyIdRelay has no value, so both must be set
    // first.
    parent.presenter.vendingMachine.get().init(adapter, vmState, persistentState, JSTicketProcessor(scriptContent), requireNotNull(parent.presenter.providerRelay.value), requireNotNull(parent.presenter.agencyIdRelay.value))
    // Returns the same list it was given.
    return adapter
  }
}
