/*
 * Checks the backend server's rules over real HTTP with OkHttp. Each test starts a fresh
 * BackendServer on port 0, where the system picks a free port, and builds its requests from
 * server.url. call executes a request synchronously and reduces the response to its status code,
 * ETag header and body text; json parses that text into a map for the few fields the tests read.
 */
package com.cynenix.stubs.backend

import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The rules of the backend stand-in that the app's login, category cache and force update rest on. */
class BackendServerRulesTest {
    private val server = BackendServer()
    private val client = OkHttpClient()

    @Before
    fun start() {
        server.start(0)
    }

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun loginTokensAreRequiredAndWorkOnce() {
        // Asking for an email token before registration gives 404.
        assertEquals(404, post("user/v1/auth/email-token", """{"email":"ann@example.org","deviceId":"d"}""").code)
        val registration = """{"email":"ann@example.org","deviceId":"d","acceptTermsAndConditions":true,"acceptPrivacyPolicy":true}"""
        assertEquals(204, post("user/v1/registration/email", registration).code)
        // The token the server recorded as mailed to the registered address.
        val mailed = server.accounts.mailedToken("ann@example.org")!!

        // A token works only for its own address: another username gets 401.
        assertEquals(401, token("username" to "bob@example.org", "email_token" to mailed).code)
        val credentials = token("username" to "ann@example.org", "email_token" to mailed).json()
        // A used email token is refused on its second use.
        assertEquals(401, token("username" to "ann@example.org", "email_token" to mailed).code)

        // A missing header and an unknown bearer token both get 401.
        assertEquals(401, me(null).code)
        assertEquals(401, me("Bearer nope").code)
        assertEquals("ann@example.org", me("Bearer ${credentials["access_token"]}").json()["primaryEmailAddress"])

        val refresh = "refresh_token" to credentials["refresh_token"] as String
        val refreshed = token(refresh).json()
        // A refresh token works once too, and the access token it gave is valid.
        assertEquals(401, token(refresh).code)
        assertEquals(200, me("Bearer ${refreshed["access_token"]}").code)
    }

    @Test
    fun unchangedCategoriesAnswerNotModified() {
        // The first fetch supplies the ETag used to revalidate.
        val etag = call(Request.Builder().url(server.url + "flavors/v1/categories")).etag!!
        val revalidate = Request.Builder().url(server.url + "flavors/v1/categories").header("If-None-Match", etag)
        // The unchanged list answers 304 to its own ETag.
        assertEquals(304, call(revalidate).code)
        server.categories.addMsp("BikeSharing", mapOf("id" to "bikes", "type" to "BikeSharing"))
        // Adding a provider changes the categories, so the same ETag now gets 200.
        assertEquals(200, call(revalidate).code)
    }

    @Test
    fun appVersionsBelowTheMinimumAreRefusedWithGone() {
        // The version code is read from the parentheses in User-Agent: 310640 is below 310641 and
        // gets 410, while 310641 equals the minimum and passes.
        server.minimumVersionCode = 310641
        val config = Request.Builder().url(server.url + "app-config/v2/config")
        assertEquals(410, call(config.header("User-Agent", "kvv/2.18.0 (310640; Android 15)")).code)
        assertEquals(200, call(config.header("User-Agent", "kvv/2.19.0 (310641; Android 15)")).code)
    }

    private fun post(path: String, json: String) =
        call(Request.Builder().url(server.url + path).post(json.toRequestBody("application/json".toMediaType())))

    private fun token(vararg fields: Pair<String, String>) = call(
        Request.Builder().url(server.url + "user/v1/auth/token")
            .post(FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build())
    )

    private fun me(authorization: String?) = call(
        Request.Builder().url(server.url + "user/v1/users/me").apply { authorization?.let { header("Authorization", it) } }
    )

    /**
     * Copies what the tests need, so the response can be closed before the checks.
     */
    private class Answer(val code: Int, val etag: String?, val text: String) {
        @Suppress("UNCHECKED_CAST")
        fun json() = Json.read(text) as Map<String, Any?>
    }

    /**
     * use closes the response after the body is read; body!! fails on a response without a body.
     */
    private fun call(request: Request.Builder) =
        client.newCall(request.build()).execute().use { Answer(it.code, it.header("ETag"), it.body!!.string()) }
}
