/*
 * Attaches the on-demand rider SDK to a map provider and checks two layers it keeps up to date,
 * odr_areas for service areas and odr_vehicles for shuttles. The broker is started before
 * attaching because the shuttle positions arrive through it. The first test also detaches and
 * checks the vehicle layer is removed. The second publishes on the app's vehicle topic with its
 * own MQTT client to show that a message without a location does not stop a later whole message
 * from being drawn.
 */
package com.cynenix.ondemand.rider

import com.cynenix.kvv.KvvApplication
import com.cynenix.stubs.backend.Broker
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The shuttle's category on the Planner map shows the service areas and the shuttles as they
 * drive, their positions arriving over MQTT.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = OnDemandTestApplication::class)
class OnDemandMapTest {

    private val world = OnDemandWorld()

    @After
    fun stop() = world.stop()

    @Test
    fun serviceAreasAndLiveShuttlesOnTheMap() {
        world.startBroker()
        val sdk = world.component.onDemandRiderSdk

        val provider = world.openMap()
        sdk.onAttach(provider)

        // the shaded world with the areas cut out, then the active and the inactive area
        world.await("the service areas") { world.map.findLayer("odr_areas")?.features?.size == 3 }
        val areas = world.map.findLayer("odr_areas")!!.features!!
        // The first feature has no id; the two areas follow in this order.
        assertEquals(listOf(null, "ka-center", "ka-durlach"), areas.map { it.id })

        world.await("the shuttles") { world.map.findLayer("odr_vehicles")?.features?.size == 3 }
        val shuttles = world.map.findLayer("odr_vehicles")!!.features!!.associateBy { it.id }
        assertEquals(setOf("shuttle-1", "shuttle-2", "shuttle-3"), shuttles.keys)
        // The cast fails if the shuttle is not drawn as a point.
        val position = (shuttles.getValue("shuttle-1").geometry as com.cynenix.geojson.Point).coordinates
        // Coordinates come longitude first, as GeoJSON orders them.
        assertEquals(listOf(8.4000, 49.0050), position)

        sdk.onDetach(provider)
        // Detaching takes effect only after pending work runs, hence idle before the check.
        world.idle()
        assertTrue(world.map.findLayer("odr_vehicles") == null)
    }

    @Test
    fun aShuttleMessageWithoutItsPositionLeavesTheLiveShuttlesRunning() {
        world.startBroker()
        val sdk = world.component.onDemandRiderSdk
        val provider = world.openMap()
        sdk.onAttach(provider)
        world.await("the shuttles") { world.map.findLayer("odr_vehicles")?.features?.size == 3 }

        // one shuttle's message lacks its position; the next, of another shuttle, is whole
        val version = KvvApplication.VERSION
        // The topic is built from the app's version prefix and name; each vehicle publishes on its
        // own subtopic under it.
        val topic = "on-demand/all-rider-vehicles-public/app/${version.prefix}${version.name}"
        // Connects to the local broker's default port with client id "fleet" and in-memory
        // persistence.
        MqttClient("tcp://127.0.0.1:${Broker.DEFAULT_PORT}", "fleet", MemoryPersistence()).apply {
            connect()
            publish("$topic/shuttle-8", MqttMessage("{\"vehicleId\":\"shuttle-8\"}".toByteArray()))
            publish("$topic/shuttle-9", MqttMessage("{\"vehicleId\":\"shuttle-9\",\"location\":{\"latitude\":49.0100,\"longitude\":8.4100}}".toByteArray()))
            disconnect()
            close()
        }
        // Only shuttle-9's arrival is awaited; it is published after the incomplete message, so
        // its drawing shows the stream kept running.
        world.await("the whole shuttle") { world.map.findLayer("odr_vehicles")?.features?.any { it.id == "shuttle-9" } == true }
        sdk.onDetach(provider)
    }
}
