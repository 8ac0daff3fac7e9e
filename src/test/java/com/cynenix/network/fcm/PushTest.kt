/*
 * Wires the messaging service to a real token uploader whose HTTP calls go to a local
 * MockWebServer, then checks token registration and message routing. The init block builds the
 * chain from environment to OkHttp client, installation service, Room-backed cache and uploader,
 * passing a trampoline scheduler so work scheduled on it runs on the calling thread. pushService
 * makes a new service from the uploader and the current receivers set, so a test must assign
 * receivers before calling it.
 */
package com.cynenix.network.fcm

import android.app.Activity
import android.app.Application

import com.cynenix.keyvaluestore.room.RoomKeyValueStore
import com.cynenix.localytics.integration.LocalyticsModule_ProvidePushMessageReceiverFactory
import com.cynenix.localytics.integration.LocalyticsModule_ProvidePushTokenReceiverFactory
import com.cynenix.network.ForceUpdateDialog
import com.cynenix.network.Version
import com.cynenix.network.environment.Environment
import com.cynenix.network.fcm.cache.FcmCache
import com.cynenix.network.fcm.cache.FcmCache_Factory
import com.cynenix.network.fcm.firebase.CynenixFirebaseMessagingService
import com.cynenix.network.fcm.injection.PushModule_ProvidePushInstallationServiceFactory
import com.cynenix.network.fcm.rest.FcmPushTokenUploader_Factory
import com.cynenix.network.fcm.rest.PushInstallationService
import com.cynenix.network.fcm.rest.PushTokenUploader
import com.cynenix.network.injection.EnvironmentModule_ClientFactory
import com.google.firebase.messaging.RemoteMessage
import com.localytics.android.Localytics

import io.reactivex.schedulers.Schedulers

import java.util.Locale

import javax.inject.Provider

import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The push rules (the job itself: InfraJobsTest): a token is registered once, again after its
 * registration failed, and a message goes to the receivers of its provider and to those of all.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    /**
     * Records each payload in arrival order, null included, and reports the provider id it was
     * given, which may be null.
     */
    class Receiver(private val provider: String?) : PushMessageReceiver {
        val received = mutableListOf<String?>()

        override fun getProviderId() = provider

        override fun onReceive(remoteMessage: RemoteMessage, payload: String?) {
            received += payload
        }
    }

    private val application: Application = RuntimeEnvironment.getApplication()
    /**
     * start() runs at construction so server.url can be read in init; tearDown shuts the server
     * down after each test.
     */
    private val server = MockWebServer().apply { start() }
    private val uploader: PushTokenUploader
    private var receivers: Set<PushMessageReceiver> = emptySet()

    init {
        val version = Version.Builder().projectPrefix("wl_").projectName("kvv").build("debug", "1.0", 1, 1)
        // The endpoint is the mock server's root URL, so requests built from this environment
        // reach the server.
        val environment = Environment("Test", server.url("/").toString(), null)
        val dialog = object : ForceUpdateDialog {
            override fun showDialog(activity: Activity) {}
        }
        val client = EnvironmentModule_ClientFactory(Provider { version }, Provider { environment },
            Provider { "device-1" }, Provider { application }, Provider { dialog }).get() as OkHttpClient
        val service = PushModule_ProvidePushInstallationServiceFactory(Provider { environment }, Provider { client })
            .get() as PushInstallationService
        val store = RoomKeyValueStore(application, "key_value_application", Schedulers.single())
        val cache = FcmCache_Factory(Provider { store }).get() as FcmCache
        // The uploader also gets the marketing SDK's token receiver, which is why
        // newTokenIsRegisteredOnce can read the token back from Localytics.
        uploader = FcmPushTokenUploader_Factory(Provider { service }, Provider { Schedulers.trampoline() },
            Provider { "device-1" }, Provider { cache },
            Provider { setOf(LocalyticsModule_ProvidePushTokenReceiverFactory().get() as PushTokenReceiver) })
            .get() as PushTokenUploader
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    private fun pushService() = CynenixFirebaseMessagingService().also {
        it.pushTokenUploader = uploader
        it.receivers = receivers
    }

    @Test
    fun newTokenIsRegisteredOnce() {
        server.enqueue(MockResponse().setResponseCode(204))
        val service = pushService()

        service.onNewToken("token-1")
        // Only one 204 is queued, and the request count is then checked to be 1, so the repeated
        // token must send nothing.
        service.onNewToken("token-1")

        val registration = server.takeRequest()
        assertEquals("/push/v1/device/register", registration.path)
        // The body carries the device id given to the uploader, the token and the default locale's
        // toString, such as en_US.
        assertEquals("""{"deviceId":"device-1","pushToken":"token-1","locale":"${Locale.getDefault()}"}""",
            registration.body.readUtf8())
        assertEquals(1, server.requestCount)
        assertEquals("token-1", Localytics.getPushRegistrationId())
    }

    @Test
    fun tokenWhoseRegistrationFailedIsRegisteredAgain() {
        // The 503 fails the first registration, so the same token is sent again and takes the
        // queued 204, giving two requests.
        server.enqueue(MockResponse().setResponseCode(503))
        server.enqueue(MockResponse().setResponseCode(204))
        val service = pushService()

        service.onNewToken("token-2")
        service.onNewToken("token-2")

        assertEquals(2, server.requestCount)
    }

    @Test
    fun messagesGoToTheReceiversOfTheirProvider() {
        val onDemand = Receiver("ondemand")
        val tier = Receiver("tier")
        // Assigned before pushService, which copies the set into the new service.
        receivers = setOf(LocalyticsModule_ProvidePushMessageReceiverFactory().get() as PushMessageReceiver, onDemand, tier)
        val service = pushService()
        // Messages recorded by earlier tests stay in the list, so only those after this count are
        // compared.
        val before = Localytics.getFirebaseMessages().size

        service.onMessageReceived(RemoteMessage.Builder("app")
            .addData("providerId", "ondemand").addData("payload", """{"tripId":"t1"}""").build())
        // This message has no providerId, so it reaches neither test receiver.
        service.onMessageReceived(RemoteMessage.Builder("app").addData("payload", "news").build())

        // the marketing receiver takes every message
        assertEquals(listOf(mapOf("providerId" to "ondemand", "payload" to """{"tripId":"t1"}"""), mapOf("payload" to "news")),
            Localytics.getFirebaseMessages().drop(before))
        assertEquals(listOf<String?>("""{"tripId":"t1"}"""), onDemand.received)
        // Neither message names the tier provider, so its receiver gets nothing.
        assertEquals(emptyList<String?>(), tier.received)
    }

}
