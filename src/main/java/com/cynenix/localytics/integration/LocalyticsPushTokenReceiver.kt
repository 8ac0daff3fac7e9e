/*
 * Forwards each new push token to Localytics as its push registration id.
 */
package com.cynenix.localytics.integration

import com.localytics.android.Localytics
import com.cynenix.network.fcm.PushTokenReceiver

object LocalyticsPushTokenReceiver : PushTokenReceiver {

    override fun onPushToken(token: String) {
        Localytics.setPushRegistrationId(token)
    }
}
