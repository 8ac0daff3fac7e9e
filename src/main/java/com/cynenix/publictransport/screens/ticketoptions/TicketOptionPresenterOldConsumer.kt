package com.cynenix.publictransport.screens.ticketoptions

import io.reactivex.functions.Consumer

/**
 * Routes a Boolean stream to one of three presenter actions chosen by id; capture must be a
 * TicketOptionPresenterOld.
 */
@Suppress("UNCHECKED_CAST")
internal class TicketOptionPresenterOldConsumer(private val id: Int, private val capture: Any?) : Consumer<Boolean> {
    override fun accept(it: Boolean) {
        // id selects which presenter subscription this consumer serves
        when (id) {
            // connectionEstablished is updated before the view, so its subscribers see the value
            // first.
            0 -> { (capture as TicketOptionPresenterOld).connectionEstablished.onNext(it); capture.view?.showConnectivity(it) }
            1 -> (capture as TicketOptionPresenterOld).view?.enableBookButton(it)
            // true blocks the view, false unblocks it.
            2 -> if (it) (capture as TicketOptionPresenterOld).view?.blockVMView() else (capture as TicketOptionPresenterOld).view?.unblockVMView()
            else -> throw NullPointerException()
        }    }
}
