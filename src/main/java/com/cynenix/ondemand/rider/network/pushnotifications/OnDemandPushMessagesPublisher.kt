package com.cynenix.ondemand.rider.network.pushnotifications

import com.google.firebase.messaging.RemoteMessage
import io.reactivex.Observable

/**
 * The on-demand pushes as they arrive, as notification and custom payload; OnDemandPushReceiver
 * implements it for publishing.
 */
interface OnDemandPushMessagesPublisher {
    fun observeEvents(): Observable<Pair<RemoteMessage.Notification?, String?>>
}
