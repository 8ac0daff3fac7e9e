/*
 * Delivers trip and vehicle updates from a bound MqttService to the callbacks that callers
 * register. subscribe and unsubscribe store the trip and vehicle ids under the instance lock. They
 * build the wanted topic-to-QoS map and diff it against subscribedTopics, binding the service when
 * going from no topics to some. Once the binder arrives, onMqttService attaches onMsg and
 * reapplies the diff. onMsg takes the ids under that same lock, matches the topic, and invokes a
 * callback under callbacksLock, which is kept apart from the subscription lock.
 */
package com.cynenix.ondemand.rider.service.trips

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.cynenix.account.AccountManager
import com.cynenix.ondemand.rider.service.mqtt.MqttService
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

class MqttNotificationReceiver(
    private val context: Context,
    private val accountManager: AccountManager
) : NotificationReceiver {

    /**
     * Vehicle message payload; the adapter requires vehicleId and location, while heading may be
     * absent or null.
     */
    @JsonClass(generateAdapter = true)
    internal data class MqttVehicle(
        val vehicleId: String,
        val location: MqttVehicleLocation,
        val heading: Float?
    )

    @JsonClass(generateAdapter = true)
    internal data class MqttVehicleLocation(
        val latitude: Double,
        val longitude: Double
    )

    /**
     * Passes the binder's MqttService to one handler on connect and null on disconnect; the cast
     * expects an MqttService.MqttServiceBinder.
     */
    internal class MqttServiceConnection(
        private val block: (MqttService?) -> Unit
    ) : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder) {
            block((service as MqttService.MqttServiceBinder).mqttService)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            block(null)
        }
    }

    private val mqttVehicleAdapter = Moshi.Builder().build().adapter(MqttVehicle::class.java)

    private var mqttService: MqttService? = null

    /**
     * Topics last applied to the service; it changes only while a service is held, so it can trail
     * the wanted topics until onMqttService runs.
     */
    private var subscribedTopics: Map<String, Int> = mapOf()

    private val mqttConnection = MqttServiceConnection(::onMqttService)
    private val callbacksLock = Object()

    /**
     * Guarded by the instance lock; onMsg reads both in one locked step so it sees a matching
     * pair.
     */
    private var tripId: String? = null
    private var vehicleIds: List<String>? = null

    // Maps each topic to its QoS: 1 for the trip topic, 0 for vehicle topics.
    private fun mqttTopics(
        tripId: String? = this.tripId,
        vehicleIds: List<String>? = this.vehicleIds
    ): Map<String, Int> {
        // Example: tripId "t1", vehicleIds ["a","b"], user id "u" gives
        // {"on-demand/rider/u/trips/t1":1, "on-demand/rider-vehicles/a":0,
        // "on-demand/rider-vehicles/b":0}; with no user id the trip entry is left out.
        val topics = mutableMapOf<String, Int>()
        tripId?.let {
            mqttTripTopic(tripId)?.let { t -> topics[t] = 1 }
        }
        vehicleIds?.let {
            val vTopics = it.map { v ->
                "on-demand/rider-vehicles/$v"
            }
            vTopics.forEach { vt -> topics[vt] = 0 }
        }

        return topics
    }

    /**
     * Null when there is no user info or user id.
     */
    private fun mqttTripTopic(tid: String): String? {
        return accountManager.getUserInfo()?.userId?.let { uid ->
            "on-demand/rider/$uid/trips/$tid"
        }
    }

    private var tripListener: ((String) -> Unit)? = null
    override fun setTripNotificationCallback(cb: ((String) -> Unit)?) {
        synchronized(callbacksLock) {
            tripListener = cb
        }
    }

    private var vehicleListener: ((String, Location, Float?) -> Unit)? = null
    override fun setVehicleNotificationCallback(cb: ((String, Location, Float?) -> Unit)?) {
        synchronized(callbacksLock) {
            vehicleListener = cb
        }
    }

    /**
     * Replaces the previous trip and vehicles rather than adding to them.
     */
    override fun subscribe(tripId: String, vehicleIds: List<String>?) = synchronized {
        this.tripId = tripId
        this.vehicleIds = vehicleIds
        subscribe(mqttTopics())
    }

    /**
     * Clearing both ids makes the wanted map empty, so every applied topic is dropped and the
     * service is unbound if any were subscribed.
     */
    override fun unsubscribe() = synchronized {
        this.tripId = null
        this.vehicleIds = null
        subscribe(mqttTopics())
    }

    /**
     * The no-argument form locks on this instance, the lock that guards tripId, vehicleIds and the
     * subscription state.
     */
    private fun <T> synchronized(block: () -> T): T {
        synchronized(this) {
            return block()
        }
    }

    /**
     * Example: subscribed {A:1, B:0} and wanted {A:1, C:0} give added {C:0} and removed {B:0}.
     */
    private fun subscribe(topics: Map<String, Int>) {
        val addedTopics = topics - subscribedTopics.keys
        val removedTopics = subscribedTopics - topics.keys

        // Binding happens only on the move from empty; until the service connects, the diff waits
        // for onMqttService.
        if (subscribedTopics.isEmpty() && topics.isNotEmpty()) {
            context.bindService(
                Intent(context, MqttService::class.java),
                mqttConnection,
                Context.BIND_AUTO_CREATE
            )
        }
        // Captured before subscribedTopics can be replaced below.
        val wasSubscribed = subscribedTopics.isNotEmpty()
        mqttService?.let { mqttService ->
            removedTopics.forEach { (topic, _) -> mqttService.unsubscribe(topic) }
            addedTopics.forEach { (topic, qos) -> mqttService.subscribe(topic, qos) }

            subscribedTopics = topics
        }
        if (wasSubscribed && topics.isEmpty()) {
            // The service may be destroyed once unbound, so its reference and listener go too; the
            // next subscribe binds again and gets them back in onMqttService.
            mqttService?.let { synchronized(it.mqttReceiver.listenersLock) { it.mqttReceiver.listeners.remove(::onMsg) } }
            mqttService = null
            context.unbindService(mqttConnection)
        }
    }

    /**
     * On connect, attaches onMsg and applies the current wanted topics; on disconnect, only clears
     * the reference.
     */
    private fun onMqttService(mqttService: MqttService?) = synchronized {
        this.mqttService = mqttService
        mqttService?.let {
            it.addListener(::onMsg)
            subscribe(mqttTopics())
        }
    }

    private fun onMsg(topic: String, message: ByteArray, qos: Int) {
        val (tripId, vehicleIds) = synchronized {
            tripId to vehicleIds
        }

        // The trip callback gets the trip id only; the payload is not read.
        if (tripId != null && topic == mqttTripTopic(tripId)) {
            synchronized(callbacksLock) { this.tripListener?.invoke(tripId) }
        } else if ((vehicleIds?.map { "on-demand/rider-vehicles/$it" } ?: emptyList()).contains(topic)) {
            val json = String(message)
            // A JSON null, malformed JSON or a missing required field gives no callback.
            try { mqttVehicleAdapter.fromJson(json) } catch (e: Exception) { null }?.let {
                val l = Location(it.location.latitude, it.location.longitude)
                synchronized(callbacksLock) {
                    this.vehicleListener?.invoke(
                        it.vehicleId,
                        l,
                        it.heading
                    )
                }
            }
        }
    }
}
