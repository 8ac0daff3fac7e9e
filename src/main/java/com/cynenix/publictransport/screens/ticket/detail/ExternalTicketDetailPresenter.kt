/*
 * Passes the ticket renderer's status to ExternalTicketDetailView. In onStart, statuses held in a
 * BehaviorRelay are mapped to loading, error or ticket-fragment calls on the view. The
 * subscription is handed to a LifecycleEventScheduler, which init registers as a lifecycle
 * observer and whose listener disposes it.
 */
package com.cynenix.publictransport.screens.ticket.detail

import com.jakewharton.rxrelay2.BehaviorRelay
import com.cynenix.mvp.MVPPresenter
import com.cynenix.mvp.lifecycle.LifecycleEventScheduler
import com.cynenix.publictransport.screens.ticket.renderer.ExternalTicketRendererListener
import com.cynenix.publictransport.screens.ticket.renderer.TicketRendererStatus
import io.reactivex.disposables.Disposable
import timber.log.Timber

class ExternalTicketDetailPresenter : MVPPresenter<ExternalTicketDetailView>(), ExternalTicketRendererListener {

    private val eventScheduler = LifecycleEventScheduler<Disposable>(
        LifecycleEventScheduler.LifecycleEventListener<Disposable> { _, disposable, _ -> disposable.dispose() }
    )

    /**
     * BehaviorRelay replays its latest status to each new subscriber, so a status set before
     * onStart still reaches the view.
     */
    private val ticketRenderStatusRelay = BehaviorRelay.create<TicketRendererStatus>()

    init {
        addLifecycleObserver(eventScheduler)
    }

    override fun onStart() {
        super.onStart()

        // the subscription is disposed by the event scheduler on lifecycle event 4
        eventScheduler.enqueue(4, ticketRenderStatusRelay.subscribe({
            when (it) {
                is TicketRendererStatus.Loading -> {
                    view!!.showLoadingState()
                }
                is TicketRendererStatus.Failed -> {
                    view!!.showErrorState(error = it.error)
                }
                is TicketRendererStatus.Success -> {
                    // A null ticketFragment throws here; RxJava passes that to the Timber error
                    // handler, and the subscription ends.
                    view!!.showTicketFragment(ticketFragment = requireNotNull(it.ticketFragment))
                }
            }
        }, {
            Timber.e(it)
        }))
    }
}
