/*
 * Adapts a Kotlin lambda to the EventListener interface, passing every fired event straight to
 * that lambda.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.publictransport.vendingmachine.components.EventListener
import com.cynenix.publictransport.vendingmachine.model.Event

class TicketOptionPresenterOldEventListener(private val function: (Event) -> Unit) : EventListener {
  override fun onEventFired(event: Event) {
    function(event)
  }
}
