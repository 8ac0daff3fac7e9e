/*
 * Closeable machine that keeps a current State and is set up with elements, states, a
 * TicketProcessor, a provider and an agency. Each fired event is reported as a stream of
 * ProcessStateResult values.
 */
package com.cynenix.publictransport.vendingmachine

import com.cynenix.publictransport.vendingmachine.model.Element
import com.cynenix.publictransport.vendingmachine.model.Event
import com.cynenix.publictransport.vendingmachine.model.State

import io.reactivex.Observable
import io.reactivex.Single

import java.io.Closeable

interface VendingMachine : Closeable {

    val currentState: State
    fun fireEvent(event: Event): Observable<ProcessStateResult>
    /**
     * Unlike fireEvent, this reports a single result rather than a stream.
     */
    fun getInitialState(elements: List<Element>, inMemoryState: State): Single<ProcessStateResult>
    /**
     * storedState may be null; an empty one counts as none.
     */
    fun init(elements: List<Element>, initState: State, storedState: State?, processor: TicketProcessor, provider: String, agency: String)
}
