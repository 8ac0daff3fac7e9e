/*
 * Stand-in: the Play services app's instance-id service, which the served firebase-iid client
 * (FirebaseInstanceId, through play-services-cloud-messaging's Rpc) binds at run time to get a
 * push token. No registry serves it and this host has no Play services, so the client runs
 * unchanged against this plain service: it answers each token request with a token for this
 * device, the same for the same app instance, sender and scope. Push delivery itself is a server
 * this host lacks; messages reach the app by a call of its FirebaseMessagingService.
 */
package com.google.android.gms.iid

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.provider.Settings
import android.util.Base64
import com.google.android.gms.common.GoogleApiAvailabilityLight
import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArrayList

class InstanceIdService(private val context: Context) {

    /** The tokens handed out, newest last. */
    val tokens: MutableList<String> = CopyOnWriteArrayList()

    /** Each request (what, id in arg1, its fields under "data") is answered to its replyTo. */
    private val messenger = Messenger(Handler(Looper.getMainLooper()) { request ->
        val data = request.data.getBundle("data") ?: Bundle()
        val token = token(request.data.getString("pkg"), data)
        tokens += token
        request.replyTo.send(Message.obtain().apply {
            arg1 = request.arg1
            setData(Bundle().apply { putBundle("data", Bundle().apply { putString("registration_id", token) }) })
        })
        true
    })

    /** What the client's bind gets. */
    val binder: IBinder get() = messenger.binder

    private fun token(packageName: String?, data: Bundle): String {
        val device = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val key = listOf(device, packageName, data.getString("appid"), data.getString("sender"), data.getString("scope"))
        val digest = MessageDigest.getInstance("SHA-256").digest(key.joinToString("|").toByteArray())
        return "${data.getString("appid")}:" + Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }

    companion object {
        /** The intent that the client binds the service with, and the service's name. */
        val bindIntent: Intent = Intent("com.google.android.c2dm.intent.REGISTER")
            .setPackage(GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_PACKAGE)
        val componentName = ComponentName(GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_PACKAGE, InstanceIdService::class.java.name)
    }
}
