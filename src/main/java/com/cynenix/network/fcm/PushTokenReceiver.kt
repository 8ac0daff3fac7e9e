package com.cynenix.network.fcm

/**
 * Interface implemented by parts of the app willing to receive the push notification token.
 */
interface PushTokenReceiver {
    /**
     * Called with the current push notification token.
     */
    fun onPushToken(token: String)
}
