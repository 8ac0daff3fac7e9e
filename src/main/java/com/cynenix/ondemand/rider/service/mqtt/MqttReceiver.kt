/*
 * Keeps one MQTT connection in step with a wanted set of topic subscriptions and passes incoming
 * messages on to registered listeners. Public calls change the wanted topic-to-QoS map under the
 * instance lock and post a sync to a private handler thread. That thread connects, disconnects,
 * subscribes and unsubscribes until the broker matches the map. Paho delivers messages through
 * ReceiverCallback to a snapshot of the listeners, taken under listenersLock. A lost connection, a
 * failed sync and destroy all schedule a further sync; the sync after destroy closes the client
 * and stops the thread.
 */
package com.cynenix.ondemand.rider.service.mqtt

import android.os.Handler
import android.os.HandlerThread
import java.util.UUID
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import timber.log.Timber

class MqttReceiver(url: String?, id: String, private val tokenProvider: TokenProvider) {
    private val handlerThread: HandlerThread
    private val handler: Handler
    /**
     * Wanted topic-to-QoS map, changed by callers while holding this instance's lock.
     */
    private val subscribed = mutableMapOf<String, Int>()
    /**
     * Topics the broker has accepted, with their QoS; only the handler thread reads or writes it.
     */
    private val actuallySubscribed = mutableMapOf<String, Int>()
    private val client: MqttClient
    internal val listenersLock = Object()
    internal val listeners = mutableListOf<(String, ByteArray, Int) -> Unit>()
    private var destroyed = false

    init {
        handlerThread = HandlerThread("MqttReceiver")
        handlerThread.start()
        val looper = handlerThread.looper
        handler = Handler(looper)

        // The random suffix gives each instance its own client id, even when callers pass the same
        // id.
        client = MqttClient(url, id + "_" + UUID.randomUUID(), MemoryPersistence())
        client.setCallback(ReceiverCallback(::dispatch, ::onConnectionLost))
    }

    fun subscribe(topicFilter: String, qos: Int) {
        synchronized {
            if (destroyed) throw IllegalStateException("MqttReceiver is destroyed")
            // Repeating a topic with the same QoS does nothing; a new topic or a changed QoS
            // schedules a sync.
            if (subscribed[topicFilter] != qos) {
                subscribed[topicFilter] = qos
                onStatusChanged()
            }
        }
    }

    fun unsubscribe(topicFilter: String) {
        synchronized {
            if (destroyed) throw IllegalStateException("MqttReceiver is destroyed")
            if (subscribed.remove(topicFilter) != null) {
                onStatusChanged()
            }
        }
    }

    fun destroy() {
        synchronized {
            destroyed = true
            subscribed.clear()
            // The clear is posted rather than done here so that it runs on the handler thread that
            // owns actuallySubscribed.
            handler.post { actuallySubscribed.clear() }
            onStatusChanged()
        }
        synchronized(listenersLock) {
            listeners.clear()
        }
    }

    private fun dispatch(topic: String, message: ByteArray, qos: Int) {
        synchronized(listenersLock) {
            Timber.tag("MqttReceiver").i("Message arrived to $topic: ${message.toString(Charsets.UTF_8)}")
            // Iterating a copy lets a listener change the list during its own callback without
            // breaking the loop.
            listeners.toList().forEach { it(topic, message, qos) }
        }
    }

    private fun onConnectionLost(cause: Throwable) {
        synchronized {
            Timber.tag("MqttReceiver").e(cause, "Connection lost.")
            onStatusChanged()
        }
    }

    private fun onStatusChanged() {
        synchronized {
            // Each change posts a full sync, and an extra pass finds nothing to change, so several
            // changes in a row are harmless.
            handler.post(::syncCatching)
        }
    }

    private fun syncCatching() {
        // The token is read before the try so that the same value can be handed to refreshToken if
        // it is rejected.
        val token = tokenProvider.token()
        try {
            sync(token)
        } catch (e: MqttException) {
            // Not authorized or subscription refused.
            when (e.reasonCode) {
                5, 128 -> tokenProvider.refreshToken(token)
            }
            Timber.tag("MqttReceiver").e(e, "Synchronization error.")
            // A failure schedules a new attempt after 5 seconds, and this repeats until a sync
            // succeeds.
            handler.postDelayed(::syncCatching, 5000)
        }
    }

    private fun sync(token: String?) {
        // A connection is wanted only while at least one topic is wanted and destroy has not run.
        val connect = subscribed.isNotEmpty() && !destroyed

        // Connect, if not connected.
        if (connect && !client.isConnected) {
            val options = MqttConnectOptions()
            options.userName = token
            client.connect(options)
            // A new connection starts with no subscriptions on the broker (Paho uses a clean
            // session by default), so clearing the map makes every wanted topic subscribe again.
            actuallySubscribed.clear()
            Timber.tag("MqttReceiver").i("Connection established.")
        }

        // Disconnect, if connected, but should not be.
        else if (!connect && client.isConnected) {
            client.disconnect()
            actuallySubscribed.clear()
            Timber.tag("MqttReceiver").i("Connection closed.")
        }

        if (!connect) {
            // With no topics left the client only disconnects and can reconnect later; only
            // destroy closes it.
            if (destroyed) {
                client.close()
                handlerThread.quitSafely()
                Timber.tag("MqttReceiver").i("Destroyed.")
            }
            return
        }

        // Subscribe/unsubscribe.
        val subscribedTopics = synchronized {
            subscribed.toMap()
        }
        // The union covers both directions: actual {a:1} and wanted {b:0} unsubscribes a and
        // subscribes b, and a topic whose QoS changed from 0 to 1 is subscribed again.
        val topicsToSync = (actuallySubscribed.keys + subscribedTopics.keys).toSet()
        topicsToSync.forEach { topic ->
            val qos = subscribedTopics[topic]
            if (qos != actuallySubscribed[topic]) {
                if (qos == null) {
                    client.unsubscribe(topic)
                    actuallySubscribed.remove(topic)
                    Timber.tag("MqttReceiver").i("Unsubscribed from topic $topic.")
                } else {
                    client.subscribe(topic, qos)
                    actuallySubscribed[topic] = qos
                    Timber.tag("MqttReceiver").i("Subscribed to topic $topic with QoS $qos.")
                }
            }
        }
    }

    class ReceiverCallback(private val onMsg: (String, ByteArray, Int) -> Unit, private val onConLost: (Throwable) -> Unit) : MqttCallback {
        override fun connectionLost(cause: Throwable) {
            onConLost(cause)
        }

        override fun messageArrived(topic: String, message: MqttMessage) {
            onMsg(topic, message.payload, message.qos)
        }

        override fun deliveryComplete(token: IMqttDeliveryToken?) {
            // Nothing.
        }
    }

    /**
     * Locks on this instance, which is separate from listenersLock, so message dispatch never
     * waits for subscription changes.
     */
    private fun <T> synchronized(block: () -> T): T = synchronized(this) { block() }
}
