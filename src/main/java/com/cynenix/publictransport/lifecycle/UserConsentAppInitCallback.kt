package com.cynenix.publictransport.lifecycle

import com.cynenix.account.AccountManager
import com.cynenix.msp.lifecycle.AppInitCallback
import com.cynenix.user.UserSdk
import com.cynenix.user.models.UserConsentDialog
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import timber.log.Timber
import java.util.NoSuchElementException

/**
 * This class listens to the state of the App being in the Foreground and checks the User Sdk
 * to see if a user has a pending User Consent dialog that needs to be shown.
 */
class UserConsentAppInitCallback(val userSdk: UserSdk,
                                 val accountManager: AccountManager,
                                 val ioScheduler: Scheduler,
                                 val mainScheduler: Scheduler): AppInitCallback {

    private var userDialogDisposable: Disposable? = null

    override fun appWentToForeground() {
        // Nothing is requested for logged-out users, so the disposable stays as it was.
        if (accountManager.isLoggedIn()) {
            userDialogDisposable = userSdk.getPendingUserConsentContents()
                .subscribeOn(ioScheduler).observeOn(mainScheduler)
                .subscribe (
                    { content: UserConsentDialog ->
                        userSdk.shouldShowUserConsentDialog(content)
                    },
                    { throwable ->
                        if (throwable is NoSuchElementException) {
                            // NoSuchElementException is logged at info level; any other failure is
                            // logged as an error.
                            Timber.i(throwable)
                        } else {
                            Timber.e(throwable)
                        }
                    })
        }
    }

    override fun appWentToBackground() {
        // Cancels a request still in flight, so the dialog check never runs while in the
        // background. It is null if nothing was ever requested.
        userDialogDisposable?.dispose()
    }
}
