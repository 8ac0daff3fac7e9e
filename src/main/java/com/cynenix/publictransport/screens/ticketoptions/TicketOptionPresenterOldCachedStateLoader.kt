/*
 * Loads the cached state stored for a provider id, falling back to a fresh default State when the
 * cache yields nothing.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.publictransport.vendingmachine.model.State

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class TicketOptionPresenterOldCachedStateLoader<T : Any?, R : Any?>(private val presenter: TicketOptionPresenterOld): Function<String, SingleSource<out State>> {
  override fun apply(providerId: String): SingleSource<out State> {
    // The cache is fetched anew on every call.
    return presenter.stateCache.get().getState(providerId).switchIfEmpty(Single.just<State>(State()))
  }
}
