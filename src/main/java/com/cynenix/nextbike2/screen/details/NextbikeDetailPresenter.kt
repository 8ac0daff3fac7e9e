/*
 * Drives the nextbike detail screen. On start it subscribes to two view streams: one fetches terms
 * and conditions after a rent click, and the other starts a rental once the prerequisite check
 * reports a result. Each remote call is turned into a success or error value, so failures reach
 * the view without ending the stream. The view is told when each request starts and finishes. Both
 * subscriptions go to a lifecycle scheduler that disposes them, and payment options are refreshed
 * on resume while the user is logged in.
 */
package com.cynenix.nextbike2.screen.details

import android.annotation.SuppressLint

import androidx.lifecycle.LiveData

import com.google.firebase.database.Transaction
import com.cynenix.account.AccountManager
import com.cynenix.eventtracking.EventTracking
import com.cynenix.msp.book.cache.BookCache
import com.cynenix.msp.checkout.CheckoutPresenterHelper
import com.cynenix.mvp.MVPPresenter
import com.cynenix.mvp.lifecycle.LifecycleEventScheduler
import com.cynenix.network.Version
import com.cynenix.network.errors.CynenixApiException
import com.cynenix.nextbike2.books.NextbikeActiveBooking
import com.cynenix.nextbike2.io.booking.BookingInteractor
import com.cynenix.nextbike2.io.model.response.NextbikeReservationErrorResponse
import com.cynenix.pay.PaySdk
import com.cynenix.pay.PaymentOption
import com.cynenix.user.UserRequirement
import com.cynenix.user.UserSdk

import dagger.Lazy

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

import java.util.EnumSet

import timber.log.Timber

class NextbikeDetailPresenter(
    private val bookingInteractor: BookingInteractor,
    private val cache: BookCache,
    private val accountManager: Lazy<AccountManager>,
    private val userSdk: Lazy<UserSdk>,
    paySdk: Lazy<PaySdk>,
    private val mainScheduler: Scheduler,
    private val ioScheduler: Scheduler,
    private val computationScheduler: Scheduler,
    version: Version
) : MVPPresenter<NextbikeDetailView>() {
    /**
     * Disposes each disposable enqueued from onStart when its lifecycle event fires; the event and
     * bundle are ignored.
     */
    private val lifecycleObserver = LifecycleEventScheduler<Disposable>(
        LifecycleEventScheduler.LifecycleEventListener { event, disposable, bundle ->
            disposable.dispose()
        }
    )

    private val checkoutHelper: CheckoutPresenterHelper =
        CheckoutPresenterHelper(paySdk, accountManager, ioScheduler, mainScheduler, version)
    /**
     * Exposes the checkout helper's payment options as they are; onResume asks the helper to
     * refresh them.
     */
    val paymentProfiles: LiveData<List<PaymentOption>> = checkoutHelper.paymentOptions

    init {
        addLifecycleObserver(lifecycleObserver)
    }

    /**
     * An API exception is formatted from its apiError, giving null when it has none; a null
     * throwable also gives null, and any other error gives its message, which may be null. Callers
     * fall back to the throwable's toString.
     */
    private fun displayableErrorMessage(e: Throwable?): String? {
        return if (e is CynenixApiException) {
            e.apiError?.let { Transaction.formatErrorMessage(it) }
        } else {
            e?.message
        }
    }

    override fun onResume() {
        observer.onResume()
        // Logged-out users trigger no refresh.
        if (accountManager.get().isLoggedIn()) {
            // Re-fetch payment profiles
            checkoutHelper.refresh(null, "nextbike")
        }
    }

    @SuppressLint("CheckResult")
    override fun onStart() {
        observer.onStart()

        // handle terms and conditions
        val requirementsCheckDisposable = view.rentButtonClick()
            .switchMapSingle {
                view.requestInProgress()

                // switchMapSingle drops a request still running when the rent button is clicked
                // again. A null body makes requireNotNull throw inside map, so it becomes an Error
                // value through onErrorReturn, like a network failure, and the click stream stays
                // alive.
                bookingInteractor.termsAndConditions(it.id)
                    .map<TermsAndConditionsResponse> { response -> TermsAndConditionsResponse.Success(requireNotNull(response.body())) }
                    .observeOn(mainScheduler)
                    .doFinally { view.requestFinished() }
                    .onErrorReturn { t -> TermsAndConditionsResponse.Error(t) }
            }
            .observeOn(mainScheduler)
            .subscribe(
                {
                    when (it) {
                        is TermsAndConditionsResponse.Error -> {
                            view.handleError(displayableErrorMessage(it.throwable) ?: it.throwable.toString())
                        }
                        is TermsAndConditionsResponse.Success -> {
                            // The legal dialog appears only when the response carries legal
                            // documents; otherwise a success shows nothing.
                            it.prerequisiteResponse?.legalDocuments?.let { docs -> view.showLegalDialog(docs) }
                        }
                    }
                    view.requestFinished()
                },
                { error ->
                    Timber.d(error)
                }
            )

        // Hands the subscription to the lifecycle scheduler, which disposes it; the rental
        // subscription below is registered the same way.
        lifecycleObserver.enqueue(
            4,
            requirementsCheckDisposable
        )

        // handle the rental request
        val rentDisposable = view.onPrerequisiteCheck()
            .filter { it is OnPrerequisiteCheck.PrerequisiteCheckResult }
            .observeOn(mainScheduler)
            .switchMapSingle {
                view.requestInProgress()

                // This cast cannot fail, because the filter above passes only
                // PrerequisiteCheckResult events.
                it as OnPrerequisiteCheck.PrerequisiteCheckResult

                // A failed rental call or a null body becomes a RentalError value rather than
                // ending the stream.
                bookingInteractor.startRental(it.bikeId, requireNotNull(it.paymentProfileId))

                    .map<RentalServerResponse> { response -> RentalServerResponse.RentalSuccess(requireNotNull(response.body())) }
                    .observeOn(mainScheduler)
                    .doFinally { view.requestFinished() }
                    .onErrorReturn { t -> RentalServerResponse.RentalError(t) }
            }
            .observeOn(mainScheduler)
            .subscribeOn(computationScheduler)
            .subscribe(
                {
                    when (it) {
                        is RentalServerResponse.RentalError -> {
                            // The error code is compared with the enum constant's name, so only an
                            // API error coded ACCESS_RESTRICTED gets the deep-link fallback. Every
                            // other error, including non-API exceptions, goes to handleError.
                            val isAccessRestrictedError = it.throwable is CynenixApiException &&
                                    it.throwable.apiError?.code == NextbikeReservationErrorResponse.ACCESS_RESTRICTED.name

                            if (isAccessRestrictedError) {
                                view.showDeepLinkFallback(requireNotNull(it.throwable))
                            } else {
                                view.handleError(displayableErrorMessage(it.throwable) ?: it.throwable.toString())
                            }
                        }

                        is RentalServerResponse.RentalSuccess -> {
                            val bookingResponse = requireNotNull(it.bookingResponse)
                            // The booking is cached under "nextbike", off the main thread (Room
                            // refuses the main thread), while the view is told the rental started.
                            cache.cache("nextbike", NextbikeActiveBooking(bookingResponse)).subscribeOn(ioScheduler)
                                .subscribe({}, { t -> Timber.w(t, "Could not cache booking") })
                            // Tracks the booking with the vehicle model as the bike type before
                            // the view is told the rental started.
                            val event = EventTracking.createEvent("MSP nextbike booked")
                            event.map["Bike type"] = bookingResponse.vehicle.model.toString()
                            event.track()
                            view.rentalStarted(bookingResponse)
                        }
                    }
                    view.requestFinished()
                },
                { error ->
                    Timber.w(error)
                }
            )
        lifecycleObserver.enqueue(
            4,
            rentDisposable
        )
    }

    /**
     * Delegates to the user SDK with the current account manager; both lazy values are fetched on
     * each call.
     */
    fun userRequirementsMet(userRequirements: EnumSet<UserRequirement>) =
        userSdk.get().requirementsMet(userRequirements, accountManager.get())
}
