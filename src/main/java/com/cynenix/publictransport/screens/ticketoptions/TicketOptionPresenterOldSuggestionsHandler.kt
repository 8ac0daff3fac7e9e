/*
 * Forwards a search item's result to that item's own listener, dropping items whose result is
 * null.
 */
package com.cynenix.publictransport.screens.ticketoptions

import io.reactivex.functions.Consumer

internal object TicketOptionPresenterOldSuggestionsHandler : Consumer<TicketOptionPresenterOld.SearchItem> {
  override fun accept(it: TicketOptionPresenterOld.SearchItem) {
    it.result?.let { result ->
      it.listener.onSuggestionsReceived(result)
    }
  }
}
