package com.cynenix.network.fcm

import com.google.firebase.messaging.RemoteMessage

/**
 * Interface implemented by parts of the app willing to receive push notifications of a given provider.
 * Implementing classes should override the [getProviderId] and return the corresponding id
 * of the provider they listen to.
 * Overriding [getProviderId] to return null will make [onReceive] to be called for all push
 * notifications
 */
interface PushMessageReceiver {
    /**
     * The providerId of the providers request this receiver is able to handle.
     */
    fun getProviderId(): String?

    /**
     * Called when a valid Push notification of the given [getProviderId] is received.
     */
    fun onReceive(remoteMessage: RemoteMessage, payload: String?)
}
