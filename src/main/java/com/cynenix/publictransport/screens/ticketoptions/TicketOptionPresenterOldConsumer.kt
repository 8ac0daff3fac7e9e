/*
 * A Boolean consumer with two modes. Built with a function, it passes each value to that function.
 * Built with the primary constructor, it picks one of three presenter updates by id and casts
 * capture to the presenter.
 */
package com.cynenix.publictransport.screens.ticketoptions

import io.reactivex.functions.Consumer

@Suppress("UNCHECKED_CAST")
internal class TicketOptionPresenterOldConsumer(private val id: Int, private val capture: Any?) : Consumer<Boolean> {
    private var function: ((Any) -> Unit)? = null

    constructor(function: (Any) -> Unit) : this(-1, null) {
        this.function = function
    }

    override fun accept(it: Boolean) {
        // The secondary constructor sets id to -1 and capture to null, so this early return must
        // run. Otherwise -1 reaches the else branch.
        function?.let { function -> function(it); return }
        // id selects which presenter subscription this consumer serves
        when (id) {
            // Id 0 pushes the value into connectionEstablished before showing connectivity. After
            // the first cast, the smart cast lets capture.view compile.
            0 -> { (capture as TicketOptionPresenterOld).connectionEstablished.onNext(it); capture.view?.showConnectivity(it) }
            1 -> (capture as TicketOptionPresenterOld).view?.enableBookButton(it)
            // True blocks the view and false unblocks it. Any id other than 0, 1 or 2 throws
            // NullPointerException.
            2 -> if (it) (capture as TicketOptionPresenterOld).view?.blockVMView() else (capture as TicketOptionPresenterOld).view?.unblockVMView()
            else -> throw NullPointerException()
        }    }
}
