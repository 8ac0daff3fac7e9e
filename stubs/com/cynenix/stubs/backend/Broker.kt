/*
 * Stand-in for the on-demand shuttle's MQTT broker (the environments' mqtt extra; the local
 * environment names tcp://127.0.0.1:1883 in arrays_ondemand.xml): the served moquette broker,
 * embedded on 127.0.0.1, with the backend stand-in's on-demand area publishing to it.
 */
package com.cynenix.stubs.backend

import io.moquette.broker.Server
import io.moquette.broker.config.MemoryConfig
import java.util.Properties

class Broker(private val backend: BackendServer) {

    /** the embedded broker while it runs */
    var server: Server? = null
        private set

    /**
     * Starts the broker on 127.0.0.1:[port] and connects the backend's on-demand area to it, which
     * publishes the shuttles and trip changes to the riders of [appName] every [periodMillis].
     */
    fun start(appName: String, port: Int = DEFAULT_PORT, periodMillis: Long = 1000): Broker {
        server = Server().apply {
            startServer(MemoryConfig(Properties().apply {
                setProperty("host", "127.0.0.1")
                setProperty("port", port.toString())
                setProperty("websocket_port", "disabled")
                setProperty("allow_anonymous", "true")
                setProperty("persistence_enabled", "false")
            }))
        }
        backend.area<OnDemandArea>().connectBroker("tcp://127.0.0.1:$port", appName, periodMillis)
        return this
    }

    fun stop() {
        backend.area<OnDemandArea>().disconnectBroker()
        server?.stopServer()
        server = null
    }

    companion object {
        /** the port of the local environment's broker (arrays_ondemand.xml) */
        const val DEFAULT_PORT = 1883
    }
}
