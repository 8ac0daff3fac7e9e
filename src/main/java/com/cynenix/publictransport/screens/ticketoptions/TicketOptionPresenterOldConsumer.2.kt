package com.cynenix.publictransport.screens.ticketoptions

import io.reactivex.functions.Consumer

/**
 * Wraps a lambda as an Rx Consumer, forwarding each item.
 */
class TicketOptionPresenterOldConsumer(private val function: (Any) -> Unit) : Consumer<Any> {
  override fun accept(t: Any) {
    function(t)
  }
}
