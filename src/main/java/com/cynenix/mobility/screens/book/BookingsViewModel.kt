/*
 * Backs a bookings screen by exposing the login state and a combined result of active and
 * historical bookings as LiveData. On creation it refreshes configuration in the background,
 * starts observing login changes and triggers the first bookings load. A load fetches both booking
 * sources, zips them and turns them into adapter view models off the main thread. It then
 * publishes one Resource whose status and error summarise both requests. All subscriptions share
 * one CompositeDisposable, which is cleared when the ViewModel is cleared.
 */
package com.cynenix.mobility.screens.book

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cynenix.account.AccountManager
import com.cynenix.configuration.ConfigurationModule
import com.cynenix.mobility.screens.book.adapter.ActiveBookingsAdapterViewModel
import com.cynenix.mobility.screens.book.adapter.HistoryBookingsAdapterViewModel
import com.cynenix.msp.book.BookSdk
import com.cynenix.msp.book.model.BookItemOrError
import com.cynenix.tools.Resource

import dagger.Lazy

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

import java.util.TreeSet

import kotlin.Pair

import timber.log.Timber

/**
 * The SDK is wrapped in a dagger Lazy and is obtained only inside loadActiveBookings, not at
 * construction.
 */
class BookingsViewModel(
    private val bookSdk: Lazy<BookSdk>,
    private val configModule: ConfigurationModule,
    private val accountManager: AccountManager,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler,
) : ViewModel() {

    /**
     * Holds every subscription made here so onCleared can dispose them together.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * The Pair's first list holds active bookings and its second holds history bookings.
     */
    private val _activeBookings =
        MutableLiveData<Resource<Pair<List<ActiveBookingsAdapterViewModel>, List<HistoryBookingsAdapterViewModel>>>>()

    private val _isUserLoggedIn = MutableLiveData<Boolean>()

    val activeBookings: LiveData<Resource<Pair<List<ActiveBookingsAdapterViewModel>, List<HistoryBookingsAdapterViewModel>>>> =
        _activeBookings
    val isUserLoggedIn: LiveData<Boolean> = _isUserLoggedIn

    /**
     * loadActiveBookings runs last and checks login through accountManager directly, so it does
     * not wait for _isUserLoggedIn to be set.
     */
    init {
        compositeDisposable.add(
            configModule
                .updateConfiguration(false)
                .subscribeOn(ioScheduler)
                .subscribe(
                    { Timber.i("Configuration loaded.") },
                    { error -> Timber.e(error) }
                )
        )

        // startWith emits the current login state before any change, so observers get a value at
        // once; any stream error is shown as logged out.
        compositeDisposable.add(
            accountManager
                .getLoginState()
                .map { it is AccountManager.LoginState.LoggedIn }
                .startWith(accountManager.isLoggedIn())
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(
                    { isLoggedIn ->
                        _isUserLoggedIn.value = isLoggedIn
                    },
                    { error ->
                        _isUserLoggedIn.value = false
                        Timber.e(error)
                    }
                )
        )

        loadActiveBookings()
    }

    fun loadActiveBookings() {
        val activeBookingState = _activeBookings.value

        // A call made while a load is still running returns at once, so requests never overlap.
        if (activeBookingState?.status == Resource.Status.LOADING) {
            return
        }

        // When logged out, nothing is requested and activeBookings keeps its previous value, which
        // is null before any load.
        if (!accountManager.isLoggedIn()) {
            return
        }

        _activeBookings.value = Resource.loading()

        // A failure ends this stream with one error entry, so the list holds any bookings received
        // before the failure followed by that entry; it has no subscribeOn of its own and runs on
        // the scheduler set on the zip.
        val activeBookingsSingle = bookSdk
            .get()
            .getBookings()
            .onErrorReturn { error ->
                BookItemOrError.create(error)
            }.toList()

        val historyBookingsSingle = bookSdk
            .get()
            .getHistoricalBookings()
            .onErrorReturn { error ->
                listOf(
                    BookItemOrError.create(
                        error
                    )
                )
            }
            .subscribeOn(ioScheduler)


        compositeDisposable.add(
            Single.zip(activeBookingsSingle,
                historyBookingsSingle,
                { activeBookings, historyBookings ->
                    Pair(activeBookings, historyBookings)
                }
            ).subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(
                    { (activeBookingsResponse, historyBookingsResponse) ->
                        val activeBookings = activeBookingsResponse
                            .mapNotNull { bookItemOrError ->
                                if (bookItemOrError.item == null) {
                                    // Error entries carry no item and are skipped here.
                                    return@mapNotNull null
                                }
                                bookItemOrError
                            }.map { bookItemOrError ->
                                ActiveBookingsAdapterViewModel(bookItemOrError.item!!)
                            }

                        // A failed history request yields a single error entry, so the history is dropped then
                        val historyBookings =
                            if (historyBookingsResponse.isEmpty() || historyBookingsResponse.first().error != null) emptyList() else
                                historyBookingsResponse.map { bookItemOrError ->
                                    HistoryBookingsAdapterViewModel(bookItemOrError.item!!)
                                }.sortedDescending()

                        // ifEmpty turns an error-free list into null, so the ?: fallback below can
                        // move on to the history errors.
                        val activeBookingsErrors = activeBookingsResponse.filter { it.error != null }
                            .ifEmpty { null }?.map { it.error!! }

                        val historyBookingsErrors =
                            historyBookingsResponse.filter { it.error != null }.ifEmpty { null }
                                ?.map { it.error!! }

                        // If active bookings fail but history returns two items, this is false and
                        // the status is SUCCESS with the history shown; the active error is still
                        // passed on.
                        val bothHaveErrors = activeBookingsErrors?.isNotEmpty() == true
                                && historyBookingsErrors?.isNotEmpty() == true

                        // Only an error when both requests failed and nothing can be shown
                        val status = when (
                            activeBookings.isEmpty()
                                    && historyBookings.isEmpty()
                                    && bothHaveErrors
                        ) {
                            // ERROR is chosen only when both requests failed and neither list has
                            // an entry to show.
                            true -> Resource.Status.ERROR
                            else -> Resource.Status.SUCCESS
                        }

                        // TreeSet orders active bookings by their natural ordering and drops any
                        // that compare as equal; the error field carries the first active error,
                        // otherwise the first history error.
                        _activeBookings.value =
                            Resource(
                                status,
                                Pair(TreeSet(activeBookings).toList(), historyBookings),
                                activeBookingsErrors?.firstOrNull()
                                    ?: historyBookingsErrors?.firstOrNull()
                            )
                    },
                    { error ->
                        _activeBookings.value = Resource.error(error)
                        // Both sources turn their own failures into entries, so this path handles
                        // errors raised elsewhere in the chain.
                        Timber.e(error)
                    }
                )
        )
    }

    override fun onCleared() {
        // clear disposes every held subscription but leaves the container usable.
        compositeDisposable.clear()
    }
}
