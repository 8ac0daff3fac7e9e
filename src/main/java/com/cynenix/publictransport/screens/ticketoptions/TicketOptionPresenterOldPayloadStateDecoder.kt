/*
 * Resolves a pair of JSON text and a fallback State into one non-null State, using the presenter's
 * Moshi adapter for State.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.publictransport.vendingmachine.model.State

import io.reactivex.functions.Function

class TicketOptionPresenterOldPayloadStateDecoder<T : Any?, R : Any?>(private val presenter: TicketOptionPresenterOld): Function<Pair<String, State>, State> {
  override fun apply(it: Pair<String, State>): State {
    val vmState:kotlin.String = it.component1()
    var persistentState:com.cynenix.publictransport.vendingmachine.model.State? = it.component2()
    // A non-blank JSON payload takes precedence over the given state
    if (vmState.isNotBlank())
      // Malformed JSON makes Moshi throw, and the exception leaves apply.
      persistentState = presenter.moshi.get().adapter(State::class.java).fromJson(vmState)
    // requireNotNull throws IllegalArgumentException if parsing yielded null, e.g. for the text
    // null.
    return requireNotNull(persistentState)
  }
}
