/*
 * At application creation, asks Firebase for the instance id asynchronously and hands its token to
 * the uploader; every other lifecycle callback falls through to the stub delegate.
 */
package com.cynenix.network.fcm.lifecycle

import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.iid.FirebaseInstanceId
import com.cynenix.lifecycle.ApplicationLifecycleCallback
import com.cynenix.lifecycle.ApplicationLifecycleCallbackStub
import com.cynenix.network.fcm.rest.PushTokenUploader
import timber.log.Timber

/**
 * Application lifecycle callback that uploads the current push token when the application is created.
 */
class FcmApplicationLifecycleCallback(
        private val pushTokenUploader: PushTokenUploader
) : ApplicationLifecycleCallback by ApplicationLifecycleCallbackStub() {

    override fun onCreated() {
        // The task completes later, and both listeners run on the main thread, so the upload
        // starts there and a failure is only logged, with no retry here.
        FirebaseInstanceId.getInstance().instanceId
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD) {
                    pushTokenUploader.uploadToken(it.token)
                }
                .addOnFailureListener(TaskExecutors.MAIN_THREAD) { e ->
                    Timber.e(e, "Could not retrieve push token.")
                }
    }
}
