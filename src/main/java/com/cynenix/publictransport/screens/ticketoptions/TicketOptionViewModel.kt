/*
 * Drives ticket purchase for one provider: it loads an agency's vending machine script and payment
 * options, books a ticket with a PIN and payment option, and resumes a booking whose token and
 * provider sit in the key-value store. Results reach the UI only through LiveData fields, while
 * the nested processing view model is told when a booking starts, completes or fails. Each
 * subscription made here subscribes on ioScheduler, most deliver on mainScheduler, and all are
 * added to one CompositeDisposable that onCleared clears. providerId, ticketProcessingViewModel
 * and promotionalOptInAccepted are lateinit and must be assigned before the booking methods run.
 */
package com.cynenix.publictransport.screens.ticketoptions

import io.reactivex.Single
import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cynenix.account.AccountManager
import com.cynenix.keyvaluestore.KeyValueStore
import com.cynenix.msp.checkout.CheckoutPresenterHelper
import com.cynenix.network.Version
import com.cynenix.pay.PaySdk
import com.cynenix.pay.PaymentOption
import com.cynenix.publictransport.CynenixPublicTransportSdk
import com.cynenix.publictransport.PublicTransportSdk
import com.cynenix.publictransport.PublictransportConfiguration
import com.cynenix.publictransport.booking.api.v2.model.TicketBooking
import com.cynenix.publictransport.models.agency.Agency
import com.cynenix.publictransport.models.ticket.Ticket
import com.cynenix.user.UserSdk
import com.cynenix.user.cache.UserCache
import dagger.Lazy
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.SingleSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import okhttp3.ResponseBody
import retrofit2.Response
import timber.log.Timber
import java.io.ByteArrayInputStream
import java.io.InputStream

internal class TicketOptionViewModel(
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler,
    private val publicTransportSdk: PublicTransportSdk,
    paySdk: Lazy<PaySdk>,
    internal val accountManager: Lazy<AccountManager>,
    internal val userSdk: Lazy<UserSdk>,
    internal val ptConfig: Lazy<PublictransportConfiguration>,
    private val userCache: Lazy<UserCache>,
    private val store: KeyValueStore,
    application: Application,
    version: Version
) : AndroidViewModel(application) {

    lateinit var providerId: String
    /**
     * Vending machine state used by bookTicket when no retry state is passed; bookTicket's
     * requireNotNull throws if it is still null.
     */
    var currentVmState: Map<String, Any>? = null

    /**
     * Clearing in onCleared disposes every request still running.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }
    /**
     * Built on first access; the payment LiveData below are lazy too, so reading any of them
     * creates the helper.
     */
    internal val checkoutHelper by lazy {
        CheckoutPresenterHelper(paySdk, accountManager, ioScheduler, mainScheduler, version)
    }
    lateinit var ticketProcessingViewModel: TicketProcessingViewModel
    lateinit var promotionalOptInAccepted: Observable<PromotionalOptInAccepted>
    /**
     * Also held by compositeDisposable; kept separately so the next bookTicket call can drop only
     * the previous opt-in subscription.
     */
    private var promotionalOptInDisposable: Disposable? = null

    val paymentOption: LiveData<PaymentOption> by lazy { checkoutHelper.selectedPaymentOption }
    val paymentOptions: LiveData<List<PaymentOption>> by lazy {
        checkoutHelper.paymentOptions
    }

    val paymentProfilesLoading: LiveData<Boolean> by lazy { checkoutHelper.paymentOptionsLoading }

    /**
     * Receives the script as an in-memory stream, or the load error.
     */
    val vmLiveData = MutableLiveData<VmResponse>()

    val showFulfillUserRequirementDialog = MutableLiveData<Unit>()
    val showCreatePaymentDialog = MutableLiveData<Unit>()
    val showCreatePinInfoDialog = MutableLiveData<Unit>()
    val showRequestPinActivity = MutableLiveData<Unit>()
    val showLoginActivity = MutableLiveData<Unit>()
    /**
     * One of three outcomes; only the DownloadTicket case leaves touch input blocked and the
     * processing dialog shown.
     */
    val bookTicketResponse = MutableLiveData<BookTicketResponse>()

    /**
     * True while a booking request runs; reset to false on errors and on non-download success.
     */
    val blockTouchInputInVM = MutableLiveData<Boolean>()
    /**
     * Receives the user configuration map fetched at the start of bookTicket.
     */
    val showPromotionalOptIn = MutableLiveData<Map<String, Map<String, Any>>>()

    fun bookTicket(
        activity: AppCompatActivity,
        pin: String,
        retryState: Map<String, Any>? = null,
        retryPaymentProfile: PaymentOption? = null
    ) {

        // Dispose any existing subscription to promotional opt in subject
        promotionalOptInDisposable?.takeIf { !it.isDisposed }?.dispose()

        // Don't book if no payment method is selected
        if (checkoutHelper.selectedPaymentOption.value == null) {
            // The warning is the only trace: nothing is posted to the UI, and a retry carrying its
            // own payment profile is also dropped here.
            Timber.w("No payment profile selected")
            return
        }

        // Without retry values, fall back to the current state and the selected payment option
        val currentState: Map<String, Any> = retryState ?: requireNotNull(currentVmState)
        val paymentProfile: PaymentOption = retryPaymentProfile ?: requireNotNull(checkoutHelper.selectedPaymentOption.value)

        // Fetch the promotional opt-in config and post it to the live data
        val configDisposable = userSdk.get().configuration()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(
                {
                    // The booking below does not start from this result; it starts only when
                    // promotionalOptInAccepted emits.
                    showPromotionalOptIn.postValue(it)
                },
                {
                    // A config failure is reported like a booking failure, but the opt-in
                    // subscription made below still stays active.
                    bookTicketResponse.postValue(BookTicketResponse.Failure(it))
                    ticketProcessingViewModel.showBookingFailure(it)
                }
            )

        // Subscription happens immediately, so the config request and the opt-in subscription
        // below start in the same call.
        compositeDisposable.add(configDisposable)

        // Once the promotional opt-in has been accepted or declined, book the ticket on the io scheduler
        val promotionalOptInDisposable = promotionalOptInAccepted.subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .flatMapSingle { shouldOptInToPromos ->
                blockTouchInputInVM.postValue(true)

                // Packs the same state, PIN and profile that bookTicket accepts as retry
                // arguments, so a failed attempt can be repeated with identical inputs.
                ticketProcessingViewModel.showBookingInProgress(
                    TicketProcessingViewModel.BookingRequestToRetry(currentState, pin, paymentProfile)
                )
                // Each opt-in emission starts one book call; flatMapSingle keeps earlier calls
                // running if another emission arrives.
                publicTransportSdk.book(activity, providerId, pin, paymentProfile, currentState, shouldOptInToPromos)
                    .subscribeOn(ioScheduler)
            }
            .map(ExtractTickets)
            .subscribe(
                {
                    // Cached user data is dropped after a successful booking; errors from this
                    // clear are only logged.
                    userCache.get().clear()
                        .subscribeOn(ioScheduler)
                        .subscribe({ }, Timber::e)
                        .addTo(compositeDisposable)

                    // Only the first ticket's renderer decides the branch for the whole list, e.g.
                    // a renderer of "tickeos" yields DownloadTicket, while a null layout falls to
                    // the else branch.
                    if (it.first().data.selectedTicketLayout?.renderer == "tickeos") {
                        ticketProcessingViewModel.markBookingAsComplete(hideDialog = false)
                        bookTicketResponse.postValue(BookTicketResponse.DownloadTicket(it))
                    } else {
                        // Unlike the download branch, the dialog is hidden and touch input
                        // unblocked here.
                        ticketProcessingViewModel.markBookingAsComplete(hideDialog = true)
                        bookTicketResponse.postValue(BookTicketResponse.Success(it))
                        blockTouchInputInVM.postValue(false)
                    }
                },
                {
                    // An error ends this subscription, so later opt-in emissions book nothing
                    // until bookTicket is called again.
                    Timber.e(it)
                    blockTouchInputInVM.postValue(false)
                    bookTicketResponse.postValue(BookTicketResponse.Failure(it))
                    ticketProcessingViewModel.showBookingFailure(it)
                }
            )
        this.promotionalOptInDisposable = promotionalOptInDisposable
        promotionalOptInDisposable.addTo(compositeDisposable)

    }

    /**
     * Fetches the agency's vending machine script; it arrives through vmLiveData.
     */
    fun getVendingMachineJS(agencyId: String) {
        // The whole response body is buffered in StoreVendingMachineJs before delivery, so the
        // stream outlives the network response.
        publicTransportSdk.getVendingMachineJS(agencyId)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(StoreVendingMachineJs(), ReportVendingMachineJsError())
            .addTo(compositeDisposable)
    }

    /**
     * Resumes a booking whose token and provider the SDK cached when it was started; without
     * them there is nothing to resume.
     */
    fun checkForExistingBooking() {
        // zip emits only when both stored values are present; if either fails, the chain goes
        // straight to ShowBookingError and no booking is continued.
        Single.zip(
            store.getString(CynenixPublicTransportSdk.BOOKING_TOKEN).toSingle(),
            store.getString(CynenixPublicTransportSdk.BOOKING_PROVIDER_ID).toSingle(),
            TokenAndProviderPair
        )
            .subscribeOn(ioScheduler)
            .flatMap(ContinueExistingBooking())
            .map(ExtractTickets)
            .observeOn(mainScheduler)
            .subscribe(ShowBookingResult(), ShowBookingError())
            .addTo(compositeDisposable)
    }

    /**
     * Loads the payment options usable for the agency's creditor.
     */
    fun loadPaymentProfiles(activity: AppCompatActivity, agencyId: String) {
        // Only the agency's creditor is used, handed to checkoutHelper.refresh, which fills
        // paymentOptions.
        publicTransportSdk.getAgencyById(agencyId)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(RefreshPaymentProfiles(activity), Consumer(LogPaymentProfilesError))
            .addTo(compositeDisposable)
    }

    /**
     * The vending machine's buy action: the state is kept and the booking's prerequisites are
     * checked in turn.
     */
    fun onBookTicket(state: Map<String, Any>) = StartPrerequisiteChecksReference(this).invoke(state)

    /**
     * Creates the PIN typed in, then books with it.
     */
    fun createPin(activity: AppCompatActivity, pin: String) {
        // Set before createPin so the created PIN is routed into bookTicket without retry values.
        checkoutHelper.pinCreateListener = PinEntered(activity)
        checkoutHelper.createPin(pin)
    }

    fun clearCachedBookingParams() {
        // No observeOn: neither callback touches LiveData, and success needs no follow-up.
        publicTransportSdk.clearCachedBookingParams()
            .subscribeOn(ioScheduler)
            .subscribe(ClearCachedBookingParamsAction, Consumer(ClearCachedBookingParamsLogger))
            .addTo(compositeDisposable)
    }

    override fun onCleared() {
        // clear keeps the container reusable; checkoutHelper is then released, which also creates
        // it if it was never used.
        compositeDisposable.clear()
        checkoutHelper.onCleared()
    }

    private inner class RefreshPaymentProfiles(
        private val activity: AppCompatActivity
    ) : Consumer<Agency> {

        override fun accept(agency: Agency?) {
            // Requires a non-null agency; the creditor decides which payment options get loaded.
            checkoutHelper.refresh(activity, agency!!.creditor)
        }
    }

    private object LogPaymentProfilesError : ((Throwable) -> Unit) {
        override fun invoke(error: Throwable) {
            Timber.e(error)
        }
    }

    private inner class StoreVendingMachineJs : Consumer<Response<ResponseBody>> {
        override fun accept(t: Response<ResponseBody>) {
            // A response without a body throws here instead of posting to vmLiveData.
            val body = requireNotNull(t.body())
            val vmInputStream = ByteArrayInputStream(body.bytes())
            vmLiveData.value = VmResponse.Success(vmInputStream)
            // Safe to close only because bytes() has already copied the content into the stream.
            body.close()
        }
    }

    private inner class ReportVendingMachineJsError : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {
            Timber.e(throwable)
            // The failure is posted so the screen can react; the error is also logged above.
            vmLiveData.value = VmResponse.Failure(throwable!!)
        }
    }

    private inner class PinEntered(private val activity: AppCompatActivity) : ((String) -> Unit) {
        override fun invoke(pin: String) {
            bookTicket(activity, pin)
        }
    }

    /**
     * t1 is the booking token and t2 the provider id, in the order zip passes the two store reads.
     */
    private object TokenAndProviderPair : BiFunction<String, String, Pair<String, String>> {
        override fun apply(t1: String, t2: String) = Pair(t1, t2)
    }

    private inner class ContinueExistingBooking : Function<Pair<String, String>, SingleSource<out TicketBooking>> {
        override fun apply(pair: Pair<String, String>): SingleSource<out TicketBooking> {
            // postValue because this runs on the thread the zip emits on, which need not be the
            // main thread.
            blockTouchInputInVM.postValue(true)
            // Null carries no retry request, unlike bookTicket, which passes one.
            ticketProcessingViewModel.showBookingInProgress(null)
            return publicTransportSdk.continueBooking(pair.first, pair.second)
        }
    }

    private inner class ShowBookingResult : Consumer<List<Ticket>> {
        override fun accept(t: List<Ticket>) {
            // Mirrors bookTicket's success handling, without clearing the user cache.
            if (t.first().data.selectedTicketLayout?.renderer == "tickeos") {
                ticketProcessingViewModel.markBookingAsComplete(hideDialog = false)
                bookTicketResponse.postValue(BookTicketResponse.DownloadTicket(t))
            } else {
                ticketProcessingViewModel.markBookingAsComplete(hideDialog = true)
                bookTicketResponse.postValue(BookTicketResponse.Success(t))
                blockTouchInputInVM.postValue(false)
            }
        }
    }

    private inner class ShowBookingError : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            // NoSuchElementException counts as the normal case of no cached booking and is logged
            // at info level; anything else is an error.
            when (throwable) {
                is NoSuchElementException -> Timber.i(throwable)
                else -> Timber.e(throwable)
            }

            // Hides the dialog directly instead of calling showBookingFailure, so no failure is
            // shown for a resumed booking.
            ticketProcessingViewModel.showProcessingDialogLiveData.postValue(TicketProcessingViewModel.DialogState.Hide)
            blockTouchInputInVM.postValue(false)
        }
    }

    private object ExtractTickets : Function<TicketBooking, List<Ticket>> {
        override fun apply(booking: TicketBooking) = booking.tickets
    }

    private object ClearCachedBookingParamsLogger : ((Throwable) -> Unit) {
        override fun invoke(error: Throwable) {
            Timber.e(error)
        }
    }

    private object ClearCachedBookingParamsAction : Action {
        override fun run() {
            // Nothing additional needing to be done when successful
        }
    }

    internal sealed class VmResponse {
        /**
         * Holds the script already read into memory, not a live network stream.
         */
        data class Success(val vmInputStream: InputStream) : VmResponse()
        data class Failure(val throwable: Throwable) : VmResponse()
    }

    internal sealed class BookTicketResponse {
        data class Success(val list: List<Ticket>) : BookTicketResponse()
        /**
         * Chosen when the first ticket's renderer needs the ticket downloaded before display.
         */
        data class DownloadTicket(val list: List<Ticket>) : BookTicketResponse()
        data class Failure(val throwable: Throwable) : BookTicketResponse()
    }
}
