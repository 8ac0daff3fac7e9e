/*
 * Handles pushes for the "ondemand" provider: each message is logged, and messages with neither a
 * notification nor a payload are dropped. The rest take one of two paths. If anything is
 * subscribed to the shared subject returned by observeEvents, the notification and raw payload are
 * emitted there and nothing is shown. Otherwise, when a notification is present and the payload
 * parses to a trip id, a system notification is posted that opens the checkout screen for that
 * trip. The subject lives in the companion object, so every instance publishes to and exposes the
 * same stream, and as a PublishSubject it keeps nothing for later subscribers.
 */
package com.cynenix.ondemand.rider.network.pushnotifications

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.database.Transaction
import com.google.firebase.messaging.RemoteMessage
import com.cynenix.network.Version
import com.cynenix.network.fcm.PushMessageReceiver
import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.screens.main.OnDemandMainActivity
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import kotlin.Pair

import timber.log.Timber

class OnDemandPushReceiver(
    private val application: Application,
    version: Version
) : PushMessageReceiver,
    OnDemandPushMessagesPublisher {

    override fun getProviderId(): String = "ondemand"

    override fun onReceive(remoteMessage: RemoteMessage, payload: String?) {
        val notification = remoteMessage.notification
        notification?.let {
            Timber.tag("OnDemandPushReceiver").i(it.toString())
        }
        payload?.let {
            Timber.tag("OnDemandPushReceiver").i("Custom payload $it")
        }
        // A push counts only if it has a notification or a payload; with neither, it is logged as
        // an error and is neither emitted nor shown.
        if (notification == null && payload == null) {
            Timber.tag("OnDemandPushReceiver").e("We received empty notification and payload")
            return
        }

        // Observers take priority: while any subscriber exists the push is only emitted, even if
        // it carries a notification, so no system notification appears.
        if (subjectNotification.hasObservers()) {
            subjectNotification.onNext(Pair(notification, payload))
        } else if (notification != null) {
            val launchIntent =
                application.packageManager.getLaunchIntentForPackage(application.packageName)
            if (payload != null) {
                // Only a payload that the generated adapter turns into a TripPushNotification
                // leads to display; a null result skips the whole block.
                notificationAdapter.fromJson(payload)?.let { tripNotification ->
                    val bookingNotificationIntent =
                        OnDemandMainActivity.getCheckOutIntent(application.applicationContext, tripNotification.tripId)
                    // Request code 0 with FLAG_UPDATE_CURRENT means an existing matching
                    // PendingIntent is reused with its extras replaced by this push's, which fits
                    // the single fixed notification id used below.
                    val bookingNotificationPendingIntent = PendingIntent
                        .getActivity(
                            application, 0, bookingNotificationIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    val channelId = application.getString(R.string.ondemand_rider_checkout_shuttle_ride)
                    // Channels exist only from Android O; creating a channel whose id already
                    // exists does not reset its importance, so repeating this on every push leaves
                    // the user's channel settings in place.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val channelName = channelId
                        val importance = NotificationManager.IMPORTANCE_HIGH
                        val mChannel = NotificationChannel(channelId, channelName, importance)
                        val channelGroupId =
                            application.getString(R.string.ondemand_rider_booking_show_title)
                        val channelGroupName = channelGroupId
                        val notificationManager =
                            application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        val notificationGroup = NotificationChannelGroup(channelGroupId, channelGroupName)
                        notificationManager.createNotificationChannelGroup(notificationGroup)
                        mChannel.group = channelGroupId
                        mChannel.lightColor = Transaction.getAccentColor(application)
                        val notificationManagerNew =
                            application.getSystemService(NotificationManager::class.java) as NotificationManager
                        notificationManagerNew.createNotificationChannel(mChannel)
                    }
                    // Below O, NotificationCompat ignores the channel id and the notification
                    // still posts.
                    var builder = NotificationCompat.Builder(application, channelId)
                        .setContentText(notification.body)
                        .setContentTitle(notification.title)
                        .setContentIntent(bookingNotificationPendingIntent)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_push_notification)
                        .setColor(Transaction.getAccentColor(application))
                        .setColorized(true)
                    // Posting under the fixed id 12000 replaces any earlier notification from this
                    // path, so at most one of them is visible at a time.
                    val newNotification = builder.build()
                    (application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(12000, newNotification)
                }
            }
        }
    }

    private val notificationAdapter = Moshi.Builder().build().adapter(TripPushNotification::class.java)

    override fun observeEvents(): Observable<Pair<RemoteMessage.Notification?, String?>> = subjectNotification

    companion object {
        /**
         * Process-wide stream shared by all instances; a push emitted while there is no subscriber
         * is not kept.
         */
        val subjectNotification = PublishSubject.create<Pair<RemoteMessage.Notification?, String?>>()
    }

    /**
     * generateAdapter makes Moshi use OnDemandPushReceiver_TripPushNotificationJsonAdapter, which
     * skips every other key in the payload.
     */
    @JsonClass(generateAdapter = true)
    data class TripPushNotification(
        val tripId: String
    )
}
