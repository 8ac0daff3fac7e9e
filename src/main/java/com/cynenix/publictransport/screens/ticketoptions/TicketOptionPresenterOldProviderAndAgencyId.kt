/*
 * Pairs a provider string with an agency id string, in that order, so both reach downstream as one
 * value.
 */
package com.cynenix.publictransport.screens.ticketoptions

import io.reactivex.functions.BiFunction

object TicketOptionPresenterOldProviderAndAgencyId : BiFunction<String, String, Pair<String, String>> {
  override fun apply(t1: String, t2: String): Pair<String, String> {
    return (t1 to t2)
  }
}
