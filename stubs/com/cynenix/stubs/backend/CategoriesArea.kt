/*
 * Stand-in for the app's backend (the server behind Environment.endpoint): the mobility categories
 * of the map (mobility.config.service.RemoteCategoriesApiService: flavors/v1/categories).
 */
package com.cynenix.stubs.backend

import java.security.MessageDigest

/**
 * The categories the map offers, by the names the app reads (search.MspCategoryType); areas add
 * their providers to a category with [addMsp] (fields of mobility.config.MspConfiguration).
 */
class Categories {
    private val msps = linkedMapOf<String, MutableList<Map<String, Any?>>>(
        "PublicTransport" to mutableListOf(),
        "BikeSharing" to mutableListOf(),
        "RideHailing" to mutableListOf(),
        "ScooterSharing" to mutableListOf(),
        "CarSharing" to mutableListOf()
    )

    @Synchronized
    fun addMsp(type: String, msp: Map<String, Any?>) {
        msps.getOrPut(type) { mutableListOf() } += msp
    }

    /**
     * A category without providers of its own is filled by the app with its built-in ones. A pin's
     * icon named by its path on this server gets the server's [baseUrl].
     */
    @Synchronized
    fun document(baseUrl: String): Map<String, Any> = mapOf("categories" to msps.map { (type, list) ->
        mapOf("type" to type, "msps" to list.map { msp ->
            @Suppress("UNCHECKED_CAST")
            val pins = msp["mapPinConfigurations"] as List<Map<String, Any?>>?
            if (pins == null) msp else msp + ("mapPinConfigurations" to pins.map { it + ("iconUrl" to baseUrl + it["iconUrl"]) })
        }.takeIf { it.isNotEmpty() })
    })
}

class CategoriesArea(private val categories: Categories) : Area {

    override fun register(routes: Routes) {
        // the app keeps this answer in its HTTP cache and asks again with If-None-Match
        routes.get("flavors/v1/categories") { call ->
            val body = Json.write(categories.document("http://${call.header("Host") ?: "127.0.0.1:${BackendServer.DEFAULT_PORT}"}/")).toByteArray()
            val etag = "\"" + MessageDigest.getInstance("SHA-256").digest(body).take(8).joinToString("") { "%02x".format(it) } + "\""
            val headers = mapOf("ETag" to etag, "Cache-Control" to "no-cache")
            if (call.header("If-None-Match") == etag) {
                Reply(304, headers = headers)
            } else {
                Reply(200, body, "application/json; charset=utf-8", headers)
            }
        }
    }
}
