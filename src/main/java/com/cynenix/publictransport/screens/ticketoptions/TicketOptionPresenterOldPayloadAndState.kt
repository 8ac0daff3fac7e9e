/*
 * Pairs a string payload with a State so both travel as one value down the stream.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.publictransport.vendingmachine.model.State

import io.reactivex.functions.BiFunction

object TicketOptionPresenterOldPayloadAndState : BiFunction<String, State, Pair<String, State>> {
  override fun apply(t1: String, t2: State): Pair<String, State> {
    return (t1 to t2)
  }
}
