/*
 * Stand-in for the app's backend (the server behind Environment.endpoint): the request, reply and
 * routing pieces that every area of the local server uses.
 */
package com.cynenix.stubs.backend

import com.squareup.moshi.Moshi
import java.io.OutputStream
import java.net.URLDecoder

/** One area of the backend: it adds its endpoints to [Routes]. Areas are listed in Areas.kt. */
interface Area {
    fun register(routes: Routes)
}

/** An answer the caller should see as an error body (the app reads it as network.errors.APIError). */
class ApiError(val status: Int, val code: String, message: String) : Exception(message)

/** JSON in and out as plain maps, lists, strings, numbers (doubles when read) and booleans. */
object Json {
    private val adapter = Moshi.Builder().build().adapter(Any::class.java)

    fun read(text: String): Any? = if (text.isBlank()) null else adapter.fromJson(text)

    fun write(value: Any?): String = adapter.toJson(value)
}

class Reply(
    val status: Int,
    val body: ByteArray = ByteArray(0),
    val contentType: String? = null,
    val headers: Map<String, String> = emptyMap(),
    /** Set for a streamed answer (server-sent events): writes until it returns. */
    val stream: ((OutputStream) -> Unit)? = null
) {
    companion object {
        fun json(value: Any?, status: Int = 200, headers: Map<String, String> = emptyMap()) =
            Reply(status, Json.write(value).toByteArray(), "application/json; charset=utf-8", headers)

        fun empty(status: Int = 204) = Reply(status)

        fun error(status: Int, code: String, message: String, context: String) = json(
            mapOf("code" to code, "context" to context, "message" to message, "status" to status),
            status
        )
    }
}

/** One request as a handler sees it. */
class Call(
    val method: String,
    /** The path without its leading slash, e.g. "user/v1/users/me". */
    val path: String,
    val params: Map<String, String>,
    private val query: Map<String, List<String>>,
    private val headers: Map<String, List<String>>,
    val body: ByteArray,
    private val accounts: Accounts
) {
    fun query(name: String): String? = query[name]?.firstOrNull()

    fun header(name: String): String? =
        headers.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value?.firstOrNull()

    fun text(): String = String(body, Charsets.UTF_8)

    /** The body as a JSON object; anything else is a 400. */
    fun json(): Map<String, Any?> {
        val value = try {
            Json.read(text())
        } catch (e: Exception) {
            null
        }
        @Suppress("UNCHECKED_CAST")
        return value as? Map<String, Any?> ?: throw ApiError(400, "INVALID_REQUEST", "A JSON object body is required")
    }

    /** The body as application/x-www-form-urlencoded fields. */
    fun form(): Map<String, String> = decodePairs(text())

    /** The signed-in user that the Authorization header names; 401 without a valid token. */
    fun user(): Accounts.User = accounts.authenticate(header("Authorization"))

    companion object {
        fun decodePairs(text: String): Map<String, String> = text.split('&')
            .filter { it.isNotEmpty() }
            .associate {
                val name = it.substringBefore('=')
                val value = it.substringAfter('=', "")
                URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
            }
    }
}

/** The endpoints of all areas: method plus a path pattern whose {name} parts become [Call.params]. */
class Routes {
    private class Route(val method: String, val pattern: String, val regex: Regex, val names: List<String>, val handler: (Call) -> Reply)

    private val routes = mutableListOf<Route>()

    fun get(pattern: String, handler: (Call) -> Reply) = add("GET", pattern, handler)
    fun post(pattern: String, handler: (Call) -> Reply) = add("POST", pattern, handler)
    fun put(pattern: String, handler: (Call) -> Reply) = add("PUT", pattern, handler)
    fun delete(pattern: String, handler: (Call) -> Reply) = add("DELETE", pattern, handler)

    private fun add(method: String, pattern: String, handler: (Call) -> Reply) {
        val path = pattern.trimStart('/')
        val names = PARAM.findAll(path).map { it.groupValues[1] }.toList()
        val regex = PARAM.split(path).joinToString("([^/]+)") { Regex.escape(it) }.toRegex()
        require(routes.none { it.method == method && it.pattern == path }) { "$method $path registered twice" }
        routes += Route(method, path, regex, names, handler)
    }

    /** The handler for a request and its path parameters; 404 or 405 as an [ApiError] if none fits. */
    fun find(method: String, path: String): Pair<(Call) -> Reply, Map<String, String>> {
        val matches = routes.mapNotNull { route -> route.regex.matchEntire(path)?.let { route to it } }
        // a literal segment wins over a parameter: "stops/nearest" before "stops/{id}"
        val (route, match) = matches.filter { it.first.method == method }.minByOrNull { it.first.names.size }
            ?: if (matches.isEmpty()) throw ApiError(404, "NOT_FOUND", "No endpoint $path")
            else throw ApiError(405, "METHOD_NOT_ALLOWED", "$method not allowed on $path")
        val params = route.names.zip(match.groupValues.drop(1)) { name, value -> name to URLDecoder.decode(value.replace("+", "%2B"), "UTF-8") }.toMap()
        return route.handler to params
    }

    private companion object {
        val PARAM = Regex("\\{([^}/]+)\\}")
    }
}
