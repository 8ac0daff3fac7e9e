/*
 * Stand-in for the app's backend (the server behind Environment.endpoint): the app configuration
 * (configuration.ConfigurationApi: app-config/v2/config and app-config/v2/asset/{asset}).
 */
package com.cynenix.stubs.backend

import java.security.MessageDigest
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.CopyOnWriteArrayList

/** The configuration the server hands out; areas add their providers, flags and assets. */
class AppConfig {
    class Asset(val bytes: ByteArray, val contentType: String)

    /** provider name to its JSON object (read by the app as ConfigurationKey(provider, type)) */
    val providers: MutableMap<String, Any> = ConcurrentSkipListMap()
    val featureFlags: MutableMap<String, Any> = ConcurrentSkipListMap(mapOf<String, Any>("fetchCategoriesFromRemoteConfiguration" to true))
    /** flags the app acts on once: CLEAR_APP_CACHE, CLEAR_USER_CACHE, LOGOUT_USER */
    val cleanup: MutableList<String> = CopyOnWriteArrayList()
    val assets: MutableMap<String, Asset> = ConcurrentSkipListMap()
    @Volatile
    var defaultBoundingBox: Map<String, Any> = mapOf(
        "northEast" to mapOf("latitude" to 49.06, "longitude" to 8.47),
        "southWest" to mapOf("latitude" to 48.97, "longitude" to 8.33)
    )

    /** The document of app-config/v2/config; its version changes whenever the content does. */
    fun document(): Map<String, Any> {
        val content = mutableMapOf<String, Any>(
            "config" to mapOf("providers" to providers.toMap(), "defaultBoundingBox" to defaultBoundingBox),
            "featureFlags" to featureFlags.toMap()
        )
        if (cleanup.isNotEmpty()) content["cleanup"] = cleanup.toList()
        val digest = MessageDigest.getInstance("SHA-256").digest(Json.write(content).toByteArray())
        return mapOf("version" to digest.take(8).joinToString("") { "%02x".format(it) }) + content
    }
}

class AppConfigArea(private val config: AppConfig) : Area {

    override fun register(routes: Routes) {
        // the app sends the version it holds; the same version is answered with 304
        routes.get("app-config/v2/config") { call ->
            val document = config.document()
            if (call.query("version") == document["version"]) Reply.empty(304) else Reply.json(document)
        }

        routes.get("app-config/v2/asset/{asset}") { call ->
            val name = call.params.getValue("asset")
            val asset = config.assets[name] ?: throw ApiError(404, "ASSET_NOT_FOUND", "No asset $name")
            Reply(200, asset.bytes, asset.contentType)
        }
    }
}
