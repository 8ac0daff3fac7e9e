/*
 * Stand-in for the app's backend: the one server that every Retrofit service of the app calls at
 * Environment.endpoint (R.array.environments points there: http://127.0.0.1:8480/). It answers
 * from its own state and from the request, on the JDK's built-in HTTP server.
 *
 * Run it: mvn -q -B compile exec:java -Dexec.mainClass=com.cynenix.stubs.backend.BackendServer
 * (optional arguments: the port, the lowest app version code it serves); the shuttle's MQTT
 * broker (Broker) runs beside it.
 */
package com.cynenix.stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BackendServer(private val log: (String) -> Unit = {}) {

    /** state that several areas share */
    val accounts = Accounts(log)
    val appConfig = AppConfig()
    val categories = Categories()

    val areas: List<Area> = allAreas()
    private val routes = Routes().also { routes -> areas.forEach { it.register(routes) } }

    /** App versions (the version code in the User-Agent) below this one are refused with 410. */
    @Volatile
    var minimumVersionCode = 0

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** The base URL while it runs, e.g. "http://127.0.0.1:8480/". */
    val url: String get() = "http://127.0.0.1:${checkNotNull(server) { "not started" }.address.port}/"

    inline fun <reified T : Area> area(): T = areas.filterIsInstance<T>().single()

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    fun start(port: Int = DEFAULT_PORT): BackendServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        // a thread per exchange: an event stream keeps its thread while it is open
        val executor = Executors.newCachedThreadPool { runnable -> Thread(runnable, "backend").apply { isDaemon = true } }
        server.executor = executor
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
        this.server = server
        this.executor = executor
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.rawPath.trimStart('/')
        val reply = try {
            // the app's client sends "name/version (versionCode; Android x)"
            val versionCode = exchange.requestHeaders.getFirst("User-Agent")
                ?.let { Regex("\\((\\d+);").find(it) }?.groupValues?.get(1)?.toIntOrNull()
            if (versionCode != null && versionCode < minimumVersionCode) {
                throw ApiError(410, "APP_VERSION_NOT_SUPPORTED", "Please update the app")
            }
            val (handler, params) = routes.find(method, path)
            handler(
                Call(
                    method, path, params,
                    decodeQuery(exchange.requestURI.rawQuery),
                    exchange.requestHeaders,
                    exchange.requestBody.readBytes(),
                    accounts
                )
            )
        } catch (e: ApiError) {
            Reply.error(e.status, e.code, e.message.orEmpty(), path)
        } catch (e: Exception) {
            Reply.error(500, "INTERNAL_ERROR", e.toString(), path)
        }
        log("$method /$path -> ${reply.status}")

        reply.headers.forEach { (name, value) -> exchange.responseHeaders.set(name, value) }
        reply.contentType?.let { exchange.responseHeaders.set("Content-Type", it) }
        val stream = reply.stream
        when {
            stream != null -> {
                exchange.sendResponseHeaders(reply.status, 0)
                stream(exchange.responseBody)
            }
            reply.body.isEmpty() -> exchange.sendResponseHeaders(reply.status, -1)
            else -> {
                exchange.sendResponseHeaders(reply.status, reply.body.size.toLong())
                exchange.responseBody.write(reply.body)
            }
        }
    }

    private fun decodeQuery(raw: String?): Map<String, List<String>> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }
            .map { Call.decodePairs(it).entries.single() }
            .groupBy({ it.key }, { it.value })

    companion object {
        /** the port of the entry in R.array.environments */
        const val DEFAULT_PORT = 8480

        /** the app whose riders the shuttles are published to (KvvApplication.VERSION's prefix and name) */
        const val APP_NAME = "wl_kvv"

        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendServer(log = ::println)
            args.getOrNull(1)?.let { server.minimumVersionCode = it.toInt() }
            server.start(args.getOrNull(0)?.toInt() ?: DEFAULT_PORT)
            println("Backend stand-in listening on ${server.url}")
            Broker(server).start(APP_NAME)
            println("MQTT broker stand-in listening on tcp://127.0.0.1:${Broker.DEFAULT_PORT}")
            Thread.currentThread().join()
        }
    }
}
