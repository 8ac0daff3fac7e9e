/*
 * Handles a failed location settings check: a resolvable failure opens the system resolution
 * dialog, and any other failure is dropped without notice.
 */
package com.cynenix.searchui

import android.content.IntentSender
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnFailureListener
import timber.log.Timber

class ResolveLocationSettingsFailureListener(private val fragment: SearchFragment) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        if (exception is ResolvableApiException) {
            try {
                // Show the dialog by calling startResolutionForResult().
                exception.startResolutionForResult(fragment.activity, 1337)
            } catch (sendEx: IntentSender.SendIntentException) {
                // A failure to send the resolution intent is only logged, so the user sees no
                // dialog.
                Timber.e(sendEx)
            }
        }
    }

}
