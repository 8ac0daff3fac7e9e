/*
 * The buy button is enabled only when the first two flags hold and the third does not.
 */
package com.cynenix.publictransport.screens.ticketoptions

import io.reactivex.functions.Function3

object TicketOptionPresenterOldBuyButtonEnabled : Function3<Boolean, Boolean, Boolean, Boolean> {
  override fun apply(t1: Boolean, t2: Boolean, t3: Boolean): Boolean {
    return (t1 && t2 && !t3)
  }
}
