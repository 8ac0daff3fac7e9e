/*
 * A bound Android service that owns one MqttReceiver, built in onCreate from the environment's
 * broker, the device's ANDROID_ID and a token provider. Bound clients reach the service instance
 * through its binder to subscribe, unsubscribe and add listeners. The companion subscribe wraps
 * that whole cycle in an Observable: it binds, registers a topic-filtered listener and subscribes,
 * then on disposal removes the listener, unsubscribes and unbinds. The listener collection is only
 * touched under the receiver's listenersLock.
 */
package com.cynenix.ondemand.rider.service.mqtt

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder
import android.provider.Settings

import com.dallavan.retroauth.AndroidOwnerStorage
import com.cynenix.account.AccountManager
import com.cynenix.network.environment.Environment
import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.service.trips.TripsRest

import dagger.android.DaggerService

import io.reactivex.Observable

import javax.inject.Inject

import org.eclipse.paho.client.mqttv3.MqttTopic

import timber.log.Timber

@SuppressLint("HardwareIds")
class MqttService : DaggerService() {

    @Inject lateinit var rest: TripsRest
    @Inject lateinit var environment: Environment
    lateinit var mqttReceiver: MqttReceiver
    @Inject lateinit var cynenixAccountManager: AccountManager

    /**
     * Lazy because contentResolver only works once the service has its base context, which a
     * constructor-time read would lack.
     */
    private val id by lazy { Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) }
    /**
     * Lazy because rest and the account manager are injected only in super.onCreate; the inner
     * lazy{...}.value calls evaluate at once, like plain calls.
     */
    private val tokenProvider by lazy { ServiceTokenProvider(this, rest, lazy{AndroidOwnerStorage((application))}.value, cynenixAccountManager, lazy{getString(R.string.com_cynenix_auth_ACCOUNT_TYPE)}.value, lazy{getString(R.string.com_cynenix_auth_TOKEN_TYPE)}.value) }

    /**
     * The binder only hands back this instance, so callers must run in the same process to cast
     * and use it.
     */
    override fun onBind(intent: Intent): IBinder = MqttServiceBinder()

    override fun onCreate() {
        super.onCreate()
        // Must follow super.onCreate(), which injects environment, rest and the account manager
        // read here and through tokenProvider.
        // An environment may name its broker in its extras ("mqtt"); the others use the service's.
        mqttReceiver = MqttReceiver(environment.extras?.get("mqtt") ?: when {
            environment.name.contains("prod", true) -> "ssl://mqtt.rider-service.example"
            environment.name.contains("dev", true) -> "ssl://mqtt-dev.rider-service.example"
            else -> throw IllegalArgumentException("Unsupported environment ${environment.name}")
        }, id, tokenProvider)
    }

    override fun onDestroy() {
        mqttReceiver.destroy()
        super.onDestroy()
    }

    fun subscribe(topicFilter: String, qos: Int) = mqttReceiver.subscribe(topicFilter, qos)

    fun unsubscribe(topicFilter: String) = mqttReceiver.unsubscribe(topicFilter)

    /**
     * Shares listenersLock with the removal in the companion's cancellable, so adds and removes
     * never interleave on the collection.
     */
    fun addListener(listener: (String, ByteArray, Int) -> Unit): Boolean = synchronized(mqttReceiver.listenersLock) { mqttReceiver.listeners.add(listener) }

    inner class MqttServiceBinder : Binder() {
        val mqttService = this@MqttService
    }

    private class ServiceTokenProvider(private val context: Context,
                                       private val rest: TripsRest,
                                       private val ownerManager: AndroidOwnerStorage,
                                       private val accountManager: AccountManager,
                                       private val authAccountType: String,
                                       private val authTokenType: String) : TokenProvider {
        @Synchronized
        override fun token(): String? {
            // With no active owner there is no account to read a token for, so the result is null.
            val account = ownerManager.getActiveOwner(authAccountType) ?: return null
            // peekAuthToken only reads the cached token; it never prompts or fetches one.
            return android.accounts.AccountManager.get(context).peekAuthToken(account, authTokenType)
        }

        // Only refreshes while the stored token is still the one reported as expired.
        @Synchronized
        override fun refreshToken(token: String?) {
            // Both methods synchronize on this provider, so when two callers report the same
            // expired token, the second one sees the new token and skips the request.
            if (accountManager.isLoggedIn() && token == token())
                try {
                    rest.getActive().execute()
                    Timber.tag("MqttService").i("Token refreshed by calling get active trips.")
                } catch (e: Exception) {
                    // Failures are logged and swallowed, so callers of refreshToken never see
                    // them.
                    Timber.tag("MqttService").w(e, "Could not refresh token by calling get active trips.")
                }
        }
    }

    companion object {
        /**
         * Cold: each subscriber binds separately and adds its own listener and broker
         * subscription.
         */
        fun subscribe(context: Context, topicFilter: String, qos: Int): Observable<ByteArray> = Observable.create { emitter ->
            val serviceIntent = Intent(context, MqttService::class.java)
            // Receives every message the receiver delivers; wildcard matching means a filter
            // "a/+/c" passes topic "a/b/c" and rejects "a/b/d".
            val listener = { topic: String, data: ByteArray, _: Int ->
                if (MqttTopic.isMatched(topicFilter, topic))
                    emitter.onNext(data)
            }
            // Stays null until the connection arrives; if disposed earlier, the cancellable only
            // unbinds.
            var service: MqttService? = null
            val connection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                    service = (binder as MqttService.MqttServiceBinder).mqttService.also { it.addListener(listener); it.subscribe(topicFilter, qos) }
                }

                override fun onServiceDisconnected(name: ComponentName) {
                    // The listener is not re-added after a disconnect.
                    service = null
                }
            }

            // BIND_AUTO_CREATE starts the service if needed, which runs onCreate and builds the
            // receiver.
            context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)

            emitter.setCancellable {
                // Removing the listener first stops emissions before unsubscribing and unbinding.
                service?.let { synchronized(it.mqttReceiver.listenersLock) { it.mqttReceiver.listeners.remove(listener) } }
                service?.unsubscribe(topicFilter)
                context.unbindService(connection)
            }
        }
    }
}
