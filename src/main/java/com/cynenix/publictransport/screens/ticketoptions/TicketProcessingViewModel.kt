package com.cynenix.publictransport.screens.ticketoptions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cynenix.pay.PaymentOption
import com.cynenix.pay.screens.create.PayCancelException
import com.cynenix.publictransport.models.ticket.Ticket
import java.net.SocketTimeoutException

/**
* ViewModel to keep track of the booking and ticket download status.
*/
class TicketProcessingViewModel : ViewModel() {

    /**
     * Show and Hide are posted separately from the view state, so a cancelled payment can close
     * the dialog without changing the view state.
     */
    val showProcessingDialogLiveData = MutableLiveData<DialogState>()
    val viewStateLiveData = MutableLiveData<ViewState>()

    /**
     * Set by showBookingInProgress and always cleared by markBookingAsComplete; a timeout failure
     * offers retry only while it is non-null.
     */
    var bookingRequestToRetry: BookingRequestToRetry? = null
    val bookingRequestToRetryLiveData = MutableLiveData<BookingRequestToRetry>()

    var ticketDownloadToRetry: Ticket? = null
    val ticketDownloadToRetryLiveData = MutableLiveData<Ticket>()

    sealed class DialogState {
        object Show : DialogState()
        object Hide : DialogState()
    }

    sealed class ViewState {
        object BookingInProgress : ViewState()
        data class BookingFailure(
            val throwable: Throwable?,
            val showRetryButton: Boolean
        ) : ViewState()

        object TicketDownloadInProgress : ViewState()
        data class TicketDownloadFailure(
            var showRetryButton: Boolean = false,
            var throwable: Throwable? = null
        ) : ViewState()
    }

    data class BookingRequestToRetry(
        val vmState: Map<String, Any>,
        val pin: String,
        val paymentOption: PaymentOption
    )

    /**
     * The stored retry request is dropped even when the dialog is left open.
     */
    fun markBookingAsComplete(hideDialog: Boolean) {
        if (hideDialog) {
            showProcessingDialogLiveData.postValue(DialogState.Hide)
        }
        bookingRequestToRetry = null
    }

    fun showBookingFailure(throwable: Throwable?) {
        // don't show the throwable if the exception is a PayCancelException
        if (throwable !is PayCancelException) {
            showProcessingDialogLiveData.postValue(DialogState.Show)
            // Retry is offered only for a SocketTimeoutException, and only if a request is still
            // stored from showBookingInProgress.
            viewStateLiveData.postValue(
                ViewState.BookingFailure(
                    throwable = throwable,
                    showRetryButton = throwable is SocketTimeoutException && bookingRequestToRetry != null
                )
            )
        } else {
            // A cancelled payment posts no failure state, so the last view state stays.
            showProcessingDialogLiveData.postValue(DialogState.Hide)
        }
    }

    /**
     * Passing null means a later timeout failure shows no retry button.
     */
    fun showBookingInProgress(bookingRequestToRetry: BookingRequestToRetry?) {
        showProcessingDialogLiveData.postValue(DialogState.Show)
        this.bookingRequestToRetry = bookingRequestToRetry
        viewStateLiveData.postValue(ViewState.BookingInProgress)
    }

    /** Hands the failed booking, or else the failed ticket download, to whoever retries it. */
    fun retry() {
        bookingRequestToRetry?.let { bookingRequestToRetryLiveData.postValue(it) }
            ?: ticketDownloadToRetry?.let { ticketDownloadToRetryLiveData.postValue(it) }
    }

    fun showTicketDownloadInProgress(ticket: Ticket?) {
        showProcessingDialogLiveData.postValue(DialogState.Show)
        ticketDownloadToRetry = ticket
        viewStateLiveData.postValue(ViewState.TicketDownloadInProgress)
    }
}
