package com.cynenix.network

import android.app.Application
import android.content.Intent
import android.net.Uri

import com.cynenix.network.environment.Environment
import com.cynenix.network.errors.CynenixHttpException
import com.cynenix.network.injection.EnvironmentModule

import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * J18: a backend that refuses this version (HTTP 410) makes the app open its force-update link.
 */
@RunWith(RobolectricTestRunner::class)
class ForceUpdateTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer().apply { start() }
    private val version = Version.Builder().projectPrefix("wl_").projectName("kvv").build("release", "1.0", 1, 1)
    private val environment = Environment("Test", server.url("/").toString(), null)

    @After
    fun tearDown() {
        server.shutdown()
    }

    /**
     * A service's copy of the client with its error interceptor, as the modules build them.
     */
    private fun call(path: String) =
        EnvironmentModule.client(version, environment, "device-1", application).newBuilder()
            .addInterceptor(CynenixErrorInterceptor { null })
            .build()
            .newCall(Request.Builder().url(server.url(path)).build())
            .execute()

    @Test
    fun goneAnswerOpensTheForceUpdateLink() {
        server.enqueue(MockResponse().setResponseCode(410))

        try {
            call("/app-config/v2/config")
            fail("a 410 answer went through as a success")
        } catch (e: CynenixHttpException) {
        }

        val started = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("wl.kvv://internal_force_update"), started.data)
        assertEquals(application.packageName, started.`package`)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    fun otherAnswersOpenNothing() {
        server.enqueue(MockResponse().setResponseCode(404).setBody("""{"code":"NOT_FOUND","status":404}"""))
        server.enqueue(MockResponse())

        try {
            call("/transit/v3/stops/1")
        } catch (e: CynenixHttpException) {
        }
        call("/transit/v3/stops/2").close()

        assertNull(shadowOf(application).nextStartedActivity)
    }
}
