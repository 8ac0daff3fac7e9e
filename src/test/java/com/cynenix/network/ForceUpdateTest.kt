package com.cynenix.network

import android.app.Application

import com.cynenix.network.environment.Environment
import com.cynenix.network.errors.CynenixHttpException
import com.cynenix.network.injection.EnvironmentModule

import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The force update's rule: only the backend's refusal of this version (HTTP 410) makes the app open its
 * force-update link (the job itself: InfraJobsTest).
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
