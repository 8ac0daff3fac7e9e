/*
 * Sends the user's switch answers for one dialog, together with the chosen button id, to the SDK
 * on the io scheduler. Failures are logged, and success does nothing.
 */
package com.cynenix.mobility.screens.userconsent

import android.annotation.SuppressLint

import androidx.lifecycle.ViewModel

import com.cynenix.user.UserSdk
import com.cynenix.user.models.UserDialogOption
import com.cynenix.user.models.UserDialogOutcome

import io.reactivex.Scheduler

import timber.log.Timber

class UserConsentViewModel(
        val userSdk: UserSdk,
        val ioScheduler: Scheduler
) : ViewModel() {

    /**
     * The subscription is not kept, so the request cannot be cancelled when the view model is
     * cleared.
     */
    @SuppressLint("CheckResult")
    fun sendDialogOutcome(dialogId: String, buttonId: String, dialogBlockResponses: Map<String, Boolean>) {
        // Each entry becomes one option outcome. An empty map sends an empty list.
        val outcomes = dialogBlockResponses.map { UserDialogOption(it.key, it.value) }
        userSdk.putUserConsentOutCome(dialogId, UserDialogOutcome(buttonId, outcomes))
                .subscribeOn(ioScheduler)
                .observeOn(ioScheduler)
                .subscribe({
                    // noop
                }, {
                    Timber.e(it)
                })
    }
}
