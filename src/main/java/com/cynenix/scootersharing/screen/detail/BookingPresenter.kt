/*
 * Turns rent-button clicks from the BookingView into a terms-and-conditions request, and sends the
 * result back to the view as loading, legal-dialog or error states. A click first passes a login
 * check. It is then throttled and switched to the interactor on the IO scheduler. Responses are
 * mapped to BookingUiModel states and handled on the main scheduler. A second subscription
 * forwards prerequisite-check results from the view to the safety screen. Both subscriptions are
 * handed to a lifecycle scheduler whose callback disposes them. A checkout helper supplies the
 * payment options that the view reads once the user confirms the legal dialog.
 */
package com.cynenix.scootersharing.screen.detail

import com.cynenix.scootersharing.screen.createStateFromResponse
import androidx.lifecycle.LiveData
import com.cynenix.account.AccountManager
import com.cynenix.msp.checkout.CheckoutPresenterHelper
import com.cynenix.msp.points.model.DetailVehicleModel
import com.cynenix.mvp.MVPPresenter
import com.cynenix.mvp.lifecycle.LifecycleEventScheduler
import com.cynenix.network.Version
import com.cynenix.network.errors.CynenixApiException
import com.cynenix.pay.PaySdk
import com.cynenix.pay.PaymentOption
import com.cynenix.scootersharing.io.interactor.BookingInteractor
import com.cynenix.scootersharing.io.model.response.BookingErrorResponse
import com.cynenix.scootersharing.io.model.response.PrerequisiteResponse
import com.cynenix.scootersharing.screen.BookingUiModel
import com.cynenix.user.UserRequirement
import com.cynenix.user.UserSdk
import dagger.Lazy
import io.reactivex.Scheduler
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import timber.log.Timber
import java.util.EnumSet
import java.util.concurrent.TimeUnit

/**
 * accountManager and userSdk are dagger Lazy, so get() resolves them only when a click, login
 * check or requirement check needs them.
 */
class BookingPresenter(
    private val bookingInteractor: BookingInteractor,
    private val accountManager: Lazy<AccountManager>,
    private val userSdk: Lazy<UserSdk>,
    paySdk: Lazy<PaySdk>,
    private val mainScheduler: Scheduler,
    private val ioScheduler: Scheduler,
    private val computationScheduler: Scheduler,
    version: Version
) : MVPPresenter<BookingView>() {

    /**
     * Each disposable passed to enqueue is disposed by this callback when the scheduler invokes
     * it; the callback ignores its other two arguments.
     */
    private val lifecycleObserver: LifecycleEventScheduler<Disposable> = LifecycleEventScheduler { _, disposable, _ ->
        disposable.dispose()
    }
    /**
     * Built from the same schedulers and account manager as the presenter. Its payment options are
     * refreshed for the view's provider only after terms load successfully.
     */
    private val checkoutHelper = CheckoutPresenterHelper(paySdk, accountManager, ioScheduler, mainScheduler, version)

    /**
     * Read by VehicleFragment's legal-dialog handler. That handler uses the current value to
     * choose between asking for a payment profile, using the single profile, or showing a
     * selector.
     */
    val paymentProfiles: LiveData<List<PaymentOption>> = checkoutHelper.paymentOptions

    init {
        // Registered at construction, so the observer is in place before onStart enqueues any
        // subscription.
        addLifecycleObserver(lifecycleObserver)
    }

    override fun onStart() {
        super.onStart()
        // throttleFirst keeps only the first click within 300 ms, so a double tap sends one
        // request. A click from a logged-out user is dropped after account creation starts, so the
        // user must tap again once logged in.
        lifecycleObserver.enqueue(4, view.rentButtonClick()
            .throttleFirst(300L, TimeUnit.MILLISECONDS, computationScheduler)
            .filter {
                // confirm that the user is logged in, if not start adding an account
                accountManager.get().isLoggedIn().apply {
                    if (!this) {
                        accountManager.get().addNewAccount(null)
                    }
                }
            }
            .compose(termsAndConditions())
            .observeOn(mainScheduler)
            .subscribe(
                {
                    // Each state from createStateFromResponse gets its own view call; InProgress
                    // opens the loading dialog, and both Success and Error close it first.
                    when (it) {
                        is BookingUiModel.InProgress -> view.requestInProgress()
                        is BookingUiModel.Success<*> -> {
                            view.requestFinished()

                            // The refresh runs before the legal dialog. If the body or
                            // legalDocuments is null, no dialog is shown.
                            (it.response as? PrerequisiteResponse)?.run {
                                view.let {
                                    // The view's provider id is used as the creditor, so the
                                    // payment options match the provider whose terms were just
                                    // loaded.
                                    checkoutHelper.refresh(creditor = it.providerId())
                                }
                                legalDocuments?.let { docs -> view.showLegalDialog(docs) }
                            }
                        }
                        is BookingUiModel.Error -> {
                            view.requestFinished()
                            val error = it.throwable
                            // Only these two API error codes open the deep-link fallback dialog.
                            // Any other error, a non-API exception, or an exception with no
                            // apiError goes to handleError.
                            val deepLinkErrorCodes = listOf(
                                BookingErrorResponse.ACCESS_RESTRICTED.name,
                                BookingErrorResponse.PRICING_OUTDATED.name
                            )

                            // Example: an API error with code PRICING_OUTDATED goes to the
                            // fallback. A null apiError gives a null code, null is not in the
                            // list, and the error falls to the else branch.
                            if (error is CynenixApiException && error.apiError?.code in deepLinkErrorCodes) {
                                view.showDeepLinkFallback(error)
                            } else {
                                view.handleError(it.throwable)
                            }
                        }

                    }
                },
                { Timber.e(it) }
            )
        )


        // Only PrerequisiteCheckResult passes; the NoAction values the fragment emits to reset its
        // subject are dropped. The error callback only logs, and the subscription ends after an
        // error.
        lifecycleObserver.enqueue(4, view.onPrerequisiteInfo()
            .filter { it is OnPrerequisiteCheck.PrerequisiteCheckResult }
            .observeOn(mainScheduler)
            .subscribe({ info ->
                val result = info as OnPrerequisiteCheck.PrerequisiteCheckResult
                view.showSafetyScreen(result.prerequisiteInfo)
            }, {
                Timber.w(it)
            }))
    }

    // loads the terms and conditions for the clicked vehicle and maps the response to ui states
    private fun termsAndConditions() = ObservableTransformer<DetailVehicleModel, BookingUiModel> { upstream ->
        upstream.switchMap {
            // switchMap drops an in-flight request when a newer click arrives, so only the latest
            // response reaches the view. The vehicle id comes from the clicked model and the
            // provider id from the view at request time. doFinally closes the loading dialog on
            // completion, error or disposal.
            bookingInteractor.termsAndConditions(providerId = view.providerId(), vehicleId = it.id)
                .observeOn(mainScheduler)
                .doFinally { view.requestFinished() }
                .unsubscribeOn(mainScheduler)
                .subscribeOn(ioScheduler)
                .createStateFromResponse()
        }
    }

    /**
     * Checks the given requirements against the current account. The fragment calls this with
     * name, address and birthdate before it allows a rental.
     */
    fun userRequirementsMet(userRequirements: EnumSet<UserRequirement>): Boolean =
        userSdk.get().requirementsMet(userRequirements, accountManager.get())
}
