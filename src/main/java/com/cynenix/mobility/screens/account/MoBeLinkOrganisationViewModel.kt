/*
 * Runs the account-linking request and publishes its progress as State values: Default at
 * creation, Loading when a request starts, then Success or Error carrying the throwable. The
 * request is zipped with a four-second timer. It runs on the io scheduler and is delivered on the
 * main scheduler, where the LiveData value is set. The stored subscription is disposed when the
 * view model is cleared.
 */
package com.cynenix.mobility.screens.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cynenix.user.UserSdk
import com.cynenix.user.models.LinkRequest
import com.cynenix.user.models.LinkResponse
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit

class MoBeLinkOrganisationViewModel(
    private val userSdk: UserSdk,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) : ViewModel() {

    interface State
    class Default : State
    class Loading : State
    class Success : State
    class Error(val error: Throwable) : State

    /**
     * Left public and mutable because the fragment also writes to it directly for empty codes.
     */
    val _accountLinking = MutableLiveData<State>()

    val accountLinking: LiveData<State> = _accountLinking

    /**
     * Holds only the most recent subscription, and that one is disposed in onCleared.
     */
    private var disposable: Disposable? = null

    init {
        _accountLinking.value = Default()
    }

    fun linkAccount(token: String) {
        // Uses setValue, so this must be called on the main thread.
        _accountLinking.value = Loading()

        // The timer keeps the loading state visible for at least four seconds
        disposable = Single
            .zip(
                userSdk.linkAccount(LinkRequest(token)),
                Single.timer(4, TimeUnit.SECONDS),
                BiFunction<LinkResponse, Long, LinkResponse> { linkResponse, _ ->
                    linkResponse
                }
            )
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(
                {
                    _accountLinking.value = Success()
                },
                {
                    // zip fails as soon as the request fails, without waiting for the timer. A
                    // success after 1 s is delivered at 4 s, a success after 6 s at 6 s, and a
                    // failure after 1 s at 1 s.
                    _accountLinking.value = Error(it)
                }
            )
    }

    override fun onCleared() {
        disposable?.dispose()
    }
}
