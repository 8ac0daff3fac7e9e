/*
 * Handles a failed booking stream by logging the throwable, hiding the processing dialog and
 * emitting false on buyingInProgress, so the screen leaves its buying state.
 */
package com.cynenix.publictransport.screens.ticketoptions

import io.reactivex.functions.Consumer

import timber.log.Timber

@Suppress("UNCHECKED_CAST")
internal class TicketOptionPresenterOldBookingErrorHandler(private val presenter : TicketOptionPresenterOld) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Timber.e(throwable)
        presenter.ticketProcessingViewModel.showProcessingDialogLiveData.postValue(TicketProcessingViewModel.DialogState.Hide)
        presenter.buyingInProgress.onNext(false)
    }

}
