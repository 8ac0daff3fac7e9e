/*
 * Hands each incoming Firebase push message to Localytics by passing only the message's data map;
 * the payload argument is ignored.
 */
package com.cynenix.localytics.integration

import com.google.firebase.messaging.RemoteMessage
import com.localytics.android.Localytics
import com.cynenix.network.fcm.PushMessageReceiver

class LocalyticsPushMessageReceiver : PushMessageReceiver {

    override fun getProviderId(): String? = null

    override fun onReceive(remoteMessage: RemoteMessage, payload: String?) {
        Localytics.handleFirebaseMessage(remoteMessage.data)
    }
}
