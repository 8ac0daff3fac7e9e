/*
 * Closeable processor that asynchronously turns an optional event and the current State into a new
 * State. It also builds a starting State from the defaults and an optional stored State.
 */
package com.cynenix.publictransport.vendingmachine

import com.cynenix.publictransport.vendingmachine.model.Event
import com.cynenix.publictransport.vendingmachine.model.State

import io.reactivex.Single

import java.io.Closeable

interface TicketProcessor : Closeable {

    fun event(event: Event?, state: State): Single<State>

    /**
     * storedState may be null, as in VendingMachine.init.
     */
    fun init(defaultState: State, storedState: State?): Single<State>
}
