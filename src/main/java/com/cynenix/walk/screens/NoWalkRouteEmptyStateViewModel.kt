/*
 * Turns the result of a walking-trip search into an empty-state kind for the screen. The init
 * block subscribes once on the IO scheduler. For a failure result it classifies the throwable and
 * its cause, then posts the kind to the LiveData on the main scheduler. Successful results post
 * nothing. The subscription sits in a CompositeDisposable that onCleared clears.
 */
package com.cynenix.walk.screens

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cynenix.search.trip.TripSearchResult
import com.cynenix.walk.network.WalkTripResponseProvider
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import retrofit2.HttpException
import timber.log.Timber

class NoWalkRouteEmptyStateViewModel(
    private val mainScheduler: Scheduler,
    private val ioScheduler: Scheduler,
    walkTripResponseProvider: WalkTripResponseProvider
) : ViewModel() {

    val emptyStateTypeLiveData: MutableLiveData<EmptyStateType> by lazy {
        MutableLiveData<EmptyStateType>()
    }

    private val compositeDisposable by lazy {
        CompositeDisposable()
    }

    init {
        // Stream errors are only logged through Timber and leave the LiveData unchanged.
        walkTripResponseProvider.getTripSearchResult()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ walkTripSearchResult ->
                if (walkTripSearchResult is TripSearchResult.Failure) {
                    val throwable = walkTripSearchResult.throwable
                    val emptyStateType = when {
                        // Only the throwable and its immediate cause are inspected, so a deeper
                        // cause is never seen. The 404 check runs first, so a 404 in either one
                        // wins over a timeout in the other.
                        listOfNotNull(throwable, throwable?.cause).any { cause ->
                            cause is HttpException && cause.code() == 404
                        } -> EmptyStateType.NoWalkRoute
                        // A null throwable gives an empty list here, so it falls through to
                        // GeneralError.
                        listOfNotNull(throwable, throwable?.cause).any { cause ->
                            cause is SocketTimeoutException ||
                                    cause is UnknownHostException ||
                                    cause is SSLHandshakeException ||
                                    (cause is HttpException && cause.code() == 504) // gateway timeout
                        } -> EmptyStateType.InternetError
                        else -> EmptyStateType.GeneralError
                    }
                    // With postValue, observers see only the latest of several values posted in
                    // quick succession.
                    emptyStateTypeLiveData.postValue(emptyStateType)
                }
            }, Timber::e).addTo(compositeDisposable)
    }

    override fun onCleared() {
        compositeDisposable.clear()
    }

    sealed class EmptyStateType {
        object InternetError : EmptyStateType()
        object GeneralError : EmptyStateType()
        object NoWalkRoute : EmptyStateType()
    }
}
