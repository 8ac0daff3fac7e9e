package com.cynenix.network.fcm.firebase

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.cynenix.network.fcm.PushMessageReceiver
import com.cynenix.network.fcm.rest.PushTokenUploader
import dagger.android.AndroidInjection
import javax.inject.Inject
import timber.log.Timber

/**
 * Class responsible for handling notifications related to received Push notifications.
 * In order for a class to be notified of a received Push notification it needs to implement
 * the [PushMessageReceiver] interface.
 */
class CynenixFirebaseMessagingService : FirebaseMessagingService() {
    @Inject lateinit var pushTokenUploader: PushTokenUploader
    @Inject lateinit var receivers: Set<@JvmSuppressWildcards PushMessageReceiver>

    override fun onCreate() {
        // Injection must come before super.onCreate() so the lateinit fields are set before any
        // message or token callback can use them.
        AndroidInjection.inject(this)
        super.onCreate()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("Received remote message: $remoteMessage")

        val providerId = remoteMessage.data["providerId"]
        val payload = remoteMessage.data["payload"]

        // A receiver with a null providerId gets every message. Others get only messages whose
        // providerId matches. A message without a providerId reaches only the null ones.
        receivers
                .filter { it.getProviderId() == null || it.getProviderId() == providerId }
                .forEach { it.onReceive(remoteMessage, payload) }
    }

    /**
     * Every refreshed token is uploaded right away, so the backend tracks the current token.
     */
    override fun onNewToken(token: String) {
        pushTokenUploader.uploadToken(token)
    }
}
