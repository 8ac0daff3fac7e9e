/*
 * Fetches consent dialog content from UserSdk and keeps it in userConsentDialog for the activity
 * to read when it is destroyed.
 */
package com.cynenix.publictransport.screens.ticket.detail

import com.cynenix.tools.DisposableViewModel
import com.cynenix.user.UserSdk
import com.cynenix.user.models.UserConsentDialog
import io.reactivex.Scheduler
import timber.log.Timber

class TicketDetailViewModel(
    val userSdk: UserSdk,
    val ioScheduler: Scheduler
) : DisposableViewModel() {

    var userConsentDialog: UserConsentDialog? = null

    fun fetchUserConsentContents(productId: String, contextId: String) {

        // The result is written on the IO thread. A NoSuchElementException is logged at info level
        // and any other error as an error, and in both cases userConsentDialog keeps its previous
        // value.
        userSdk.getUserConsentContents(productId, contextId)
            .subscribeOn(ioScheduler)
            .observeOn(ioScheduler)
            .subscribe(
                { value -> userConsentDialog = value },
                { error ->
                    when (error){
                        is NoSuchElementException -> Timber.i(error)
                        else -> Timber.e(error)
                    }
                }
            )
            .autoDispose()
    }

    companion object
}
