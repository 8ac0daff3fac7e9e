/*
 * Runs CynenixConfigurationModule against a local BackendServer on a free port and checks flags,
 * provider configurations, caching, cleanup signals and assets. Each module() call builds a fresh
 * module, but all of them share the Room store, the Moshi and the Listener, so a later module sees
 * what an earlier one stored. Several tests rely on that sharing to show the stored copy answering
 * after the server is stopped. The server logs each request into requests, and configRequests()
 * counts only those for the configuration path.
 */
package com.cynenix.configuration

import android.app.Application
import android.util.Base64
import com.cynenix.featureflags.BuildTimeFeatureFlagHandler
import com.cynenix.featureflags.ConfigurationFeatureFlagHandler
import com.cynenix.featureflags.FeatureFlag
import com.cynenix.keyvaluestore.room.RoomKeyValueStore
import com.cynenix.publictransport.injection.`PublicTransportModule_Companion_ProvideTicketOptionsMoshi$publictransport_releaseFactory`
import com.cynenix.stubs.backend.AppConfig
import com.cynenix.stubs.backend.BackendServer
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The remote app configuration (app-config/v2) from the backend stand-in, built as the app's
 * configuration module factory builds it (with the Moshi that knows the configuration's and the
 * ticket configurations' types), with the feature flag handlers on top.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigurationTest {

    /**
     * Target type for the provider entry "kvv"; being a data class, assertEquals compares it by
     * its engine value.
     */
    data class VendingMachineConfig(val engine: String)

    /**
     * Records listener callbacks as strings in arrival order, so tests can assert both their order
     * and their count.
     */
    private class Listener : ConfigurationListener {
        val calls = mutableListOf<String>()
        override fun onConfigLoadedOrUpdatedInitially(configuration: Configuration) {
            calls += "loaded ${configuration.version}"
        }
        override fun onCleanupAppCache() { calls += "app cache" }
        override fun onCleanupUserCache() { calls += "user cache" }
        override fun onCleanupLogout() { calls += "logout" }
    }

    private val reactNativeVm = FeatureFlag("use-react-native-vm", Boolean::class.java)
    private val selectorLabels = FeatureFlag("showMspSelectorLabels", Boolean::class.java)

    private val application: Application = RuntimeEnvironment.getApplication()
    private val requests = mutableListOf<String>()
    /**
     * The log callback runs on the server's threads, so appends to requests and reads of it both
     * lock the list; port 0 lets the system pick a free port.
     */
    private val server = BackendServer(log = { synchronized(requests) { requests += it } }).start(0)
    private val url = server.url
    private val store = RoomKeyValueStore(application, "key_value_application")
    private val listener = Listener()
    /** The Moshi with the configuration's and the ticket configurations' adapters. */
    private val moshi = `PublicTransportModule_Companion_ProvideTicketOptionsMoshi$publictransport_releaseFactory`
        .InstanceHolder.INSTANCE.get() as Moshi

    /**
     * The stored configuration gets a time to live of 30 minutes; the client parameter lets a test
     * put an interceptor in front of the server.
     */
    private fun module(client: OkHttpClient = OkHttpClient()): ConfigurationModule = CynenixConfigurationModule(
        Retrofit.Builder()
            .client(client)
            .baseUrl(url)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build(),
        store, moshi, listener, 30L, TimeUnit.MINUTES
    )

    /**
     * Log lines for other paths, such as assets, are left out, so the counts below are
     * configuration requests only.
     */
    private fun configRequests() = synchronized(requests) { requests.filter { "app-config/v2/config" in it } }

    /**
     * Polls every 10 ms for up to 5 seconds, then asserts once more, so a failure shows the last
     * value read.
     */
    private fun <T> eventually(expected: T, actual: () -> T) {
        val end = System.currentTimeMillis() + 5_000
        while (actual() != expected && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(expected, actual())
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun theRemoteConfigurationSetsFlagsAndProviderConfigurations() {
        server.appConfig.featureFlags["use-react-native-vm"] = true
        server.appConfig.providers["kvv"] = mapOf("engine" to "vm-7")

        // Passing true fetches even when a fresh stored copy exists, as the request counts in the
        // next test show.
        module().updateConfiguration(true).blockingAwait()

        val flags = ConfigurationFeatureFlagHandler(
            module(),
            BuildTimeFeatureFlagHandler(hashMapOf(reactNativeVm to false, selectorLabels to true))
        )
        // Polled because the handler may not yet hold the server's value right after it is built.
        eventually(true) { flags.getValue(reactNativeVm, false) }
        assertTrue("flags the server leaves out come from the build", flags.getValue(selectorLabels, false))
        assertEquals(
            VendingMachineConfig("vm-7"),
            module().getConfiguration(ConfigurationKey("kvv", VendingMachineConfig::class.java)).blockingGet()
        )
        // getConfiguration and the flags handler made no further configuration request: the
        // update's request is the only one.
        assertEquals(1, configRequests().size)
        // Exactly one loaded callback, carrying the version of the document the server sent.
        assertEquals(listOf("loaded ${server.appConfig.document()["version"]}"), listener.calls)
    }

    @Test
    fun anUnchangedConfigurationIsNotSentAgainAndAFreshOneIsNotAskedFor() {
        module().updateConfiguration(true).blockingAwait()
        // False within the 30-minute time to live makes no request.
        module().updateConfiguration(false).blockingAwait()
        assertEquals("within its time to live the stored copy serves", 1, configRequests().size)

        module().updateConfiguration(true).blockingAwait()
        assertEquals(2, configRequests().size)
        // The unchanged document is answered with status 304, which ends the logged line.
        assertTrue(configRequests().last().endsWith("304"))
        assertEquals(2, listener.calls.size)
    }

    @Test
    fun withoutTheServerTheStoredConfigurationServes() {
        server.appConfig.featureFlags["use-react-native-vm"] = true
        module().updateConfiguration(true).blockingAwait()
        // With the server gone, the calls below can only use the stored copy.
        server.stop()

        assertEquals(true, module().getFeatureFlags().blockingGet()["use-react-native-vm"])
        // A failed update still completes instead of erroring, since blockingAwait would throw
        // otherwise.
        module().updateConfiguration(true).blockingAwait()
        // A key the stored configuration lacks fails with IllegalArgumentException.
        module().getConfiguration(ConfigurationKey("absent", VendingMachineConfig::class.java))
            .test().await().assertError(IllegalArgumentException::class.java)
    }

    @Test
    fun aConfigurationThatReadsAsNullLeavesTheStoredOneServing() {
        server.appConfig.featureFlags["use-react-native-vm"] = true
        module().updateConfiguration(true).blockingAwait()
        server.appConfig.featureFlags["use-react-native-vm"] = false
        // Replaces each body with a JSON null of the same content type, so the converter reads the
        // whole document as null.
        val nullBody = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request()).run { newBuilder().body("null".toResponseBody(body?.contentType())).build() }
        }.build()

        module(nullBody).updateConfiguration(true).blockingAwait()

        assertEquals(2, configRequests().size)
        // The stored true still serves, not the server's new false.
        assertEquals(true, module().getFeatureFlags().blockingGet()["use-react-native-vm"])
    }

    @Test
    fun cleanupFlagsReachTheListenerInTheirOrder() {
        // UNKNOWN between the known cleanup values is skipped without stopping the ones after it.
        server.appConfig.cleanup += listOf("CLEAR_USER_CACHE", "UNKNOWN", "CLEAR_APP_CACHE", "LOGOUT_USER")

        module().updateConfiguration(true).blockingAwait()

        // dropLast(1) removes the loaded callback, which arrives after the cleanup callbacks.
        assertEquals(listOf("user cache", "app cache", "logout"), listener.calls.dropLast(1))
    }

    @Test
    fun flagsOfAnotherTypeFallBackToTheBuild() {
        // A string where a boolean flag is expected.
        server.appConfig.featureFlags["use-react-native-vm"] = "yes"
        server.appConfig.featureFlags["showMspSelectorLabels"] = false
        module().updateConfiguration(true).blockingAwait()

        val flags = ConfigurationFeatureFlagHandler(
            module(), BuildTimeFeatureFlagHandler(hashMapOf(reactNativeVm to true, selectorLabels to true))
        )

        // The server's false for selectorLabels wins over the build's true.
        eventually(false) { flags.getValue(selectorLabels, true) }
        // The server's string is not used; the build's true wins over the default argument false.
        assertEquals(true, flags.getValue(reactNativeVm, false))
    }

    @Test
    fun assetsAreFetchedOnceAndBinaryOnesComeAsBase64() {
        val bytes = byteArrayOf(0, 1, 2, -1)
        // Octet-stream content whose bytes are not text.
        server.appConfig.assets["ticket-logo"] = AppConfig.Asset(bytes, "application/octet-stream")
        server.appConfig.assets["ticket-template"] = AppConfig.Asset("<b>{{name}}</b>".toByteArray(), "text/html")

        val logo = module().getAsset(Asset("ticket-logo", "h1")).blockingGet()
        val template = module().getAsset(Asset("ticket-template", "h2")).blockingGet()
        server.stop()

        // Binary content comes back as Base64 without line breaks, while text/html content comes
        // back as the text itself.
        assertEquals(Base64.encodeToString(bytes, Base64.NO_WRAP), logo)
        assertEquals("<b>{{name}}</b>", template)
        // With the server stopped, the second fetch of the logo can only come from the store, and
        // it matches the first.
        assertEquals(logo, module().getAsset(Asset("ticket-logo", "h1")).blockingGet())
    }
}
