/*
 * Checks the token handling of CynenixAccountAuthenticator through a Retrofit service that
 * RetroauthAndroid builds on the app's EnvironmentModule client, talking to a MockWebServer. The
 * clock reports the field now, so the test decides whether a stored token has run out. setUp
 * registers an Android account and makes it the active owner; each test stores its own credentials
 * through storeToken. Queued responses answer requests in the order they arrive, so the
 * takeRequest calls read those requests back in the same order. The last test swaps the queue for
 * a dispatcher that counts refreshes made from four threads.
 */
package com.cynenix.network

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.Application
import android.os.Looper

import com.cynenix.account.CynenixAccountManager
import com.cynenix.clock.Clock
import com.cynenix.network.environment.Environment
import com.cynenix.network.injection.EnvironmentModule
import com.dallavan.retroauth.AndroidCredentialStorage
import com.dallavan.retroauth.AndroidCredentials
import com.dallavan.retroauth.AndroidOwnerStorage
import com.dallavan.retroauth.Authenticated
import com.dallavan.retroauth.RetroauthAndroid

import io.reactivex.Completable

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.GET

/**
 * Staying signed in (the job itself: InfraJobsTest): when a token counts as run out, which calls
 * carry it, which refusals end the session, and one refresh for calls at the same time.
 */
@RunWith(RobolectricTestRunner::class)
class StaySignedInTest {

    interface Trips {
        @Authenticated
        @GET("trips/active")
        fun active(): Completable

        @GET("trips/public")
        fun public(): Completable
    }

    private val application: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * Never advanced during a test, so a token's state depends only on its stored validity
     * compared with 1_000_000.
     */
    private var now = 1_000_000L
    private val clock = object : Clock {
        override fun time() = now
    }
    private val accountType = application.getString(R.string.com_cynenix_auth_ACCOUNT_TYPE)
    private val tokenType = CynenixAccountAuthenticator.createTokenType(application)
    private val account = Account("ada@example.org", accountType)
    private lateinit var trips: Trips

    @Before
    fun setUp() {
        server.start()
        val version = Version.Builder().projectPrefix("wl_").projectName("kvv").build("debug", "1.0", 1, 1)
        val environment = Environment("Test", server.url("/").toString(), null)
        val forceUpdateDialog = object : ForceUpdateDialog {
            override fun showDialog(activity: Activity) {}
        }
        val authenticator = CynenixAccountAuthenticator(application, version, environment, forceUpdateDialog,
            CynenixAccountManager(application), clock)
        trips = RetroauthAndroid.createBuilder(application, authenticator)
            .client(EnvironmentModule.client(version, environment, "device-1", application))
            .baseUrl(environment.endpoint)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(Trips::class.java)

        AccountManager.get(application).addAccountExplicitly(account, null, null)
        AndroidOwnerStorage(application).switchActiveOwner(accountType, account)
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    /**
     * Stores the validity as decimal milliseconds under token_validity, next to the refresh token,
     * which defaults to refresh-1.
     */
    private fun storeToken(token: String, validUntil: Long, refreshToken: String = "refresh-1") =
        AndroidCredentialStorage(application).storeCredentials(account, tokenType, AndroidCredentials(token,
            mapOf("token_validity" to validUntil.toString(), "refresh_token" to refreshToken)))

    private fun storedToken() = AndroidCredentialStorage(application).getCredentials(account, tokenType)

    /**
     * The body of a successful refresh, giving a new access token and a new refresh token, with
     * expires_in 3600.
     */
    private fun credentialsBody(token: String, refreshToken: String) =
        MockResponse().setBody("""{"access_token":"$token","refresh_token":"$refreshToken","expires_in":3600}""")

    @Test
    fun aTokenRunsOutAtTheMomentOfItsValidity() {
        // A validity of exactly 1_000_000 equals now, so the token counts as run out and the first
        // request is the refresh, not the call.
        storeToken("access-1", validUntil = now)
        server.enqueue(credentialsBody("access-2", "refresh-2"))
        server.enqueue(MockResponse())

        trips.active().blockingAwait()

        assertEquals("/user/v1/auth/token", server.takeRequest().path)
        assertEquals("Bearer access-2", server.takeRequest().getHeader("Authorization"))
    }

    @Test
    fun validTokenIsSentAsItIsAndPublicCallsCarryNone() {
        // A validity of 1_000_001 is one millisecond after now, so the token is sent unchanged;
        // the second queued answer serves the public call.
        storeToken("access-1", validUntil = now + 1)
        server.enqueue(MockResponse())
        server.enqueue(MockResponse())

        trips.active().blockingAwait()
        trips.public().blockingAwait()

        assertEquals("Bearer access-1", server.takeRequest().getHeader("Authorization"))
        assertNull(server.takeRequest().getHeader("Authorization"))
        // Exactly two requests means no refresh was made.
        assertEquals(2, server.requestCount)
    }

    @Test
    fun refreshThatFailsForOtherReasonsKeepsTheUserSignedIn() {
        storeToken("access-1", validUntil = now - 1)
        // The refresh is answered with 503, and the next queued answer serves the call that
        // follows it.
        server.enqueue(MockResponse().setResponseCode(503))
        server.enqueue(MockResponse())

        trips.active().blockingAwait()
        // Runs any work queued on the main looper during the failed refresh before the test checks
        // whether the user is still signed in.
        shadowOf(Looper.getMainLooper()).idle()

        // Skips the refresh request.
        server.takeRequest()
        assertEquals("Bearer access-1", server.takeRequest().getHeader("Authorization"))
        assertTrue(CynenixAccountManager(application).isLoggedIn())
    }

    @Test
    fun tokenTheServerRefusesIsRefreshedAndTheCallRepeatedOnce() {
        // The token is valid for another minute, so only the server's 401 can cause the refresh.
        storeToken("access-1", validUntil = now + 60_000)
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(credentialsBody("access-2", "refresh-2"))
        server.enqueue(MockResponse())

        trips.active().blockingAwait()

        assertEquals("Bearer access-1", server.takeRequest().getHeader("Authorization"))
        assertEquals("/user/v1/auth/token", server.takeRequest().path)
        assertEquals("Bearer access-2", server.takeRequest().getHeader("Authorization"))
        // Three requests: the refused call, one refresh and one repeat of the call.
        assertEquals(3, server.requestCount)
    }

    @Test
    fun concurrentCallsRefreshOnceSinceARefreshTokenIsGoodForOneRefresh() {
        storeToken("access-1", validUntil = now - 1)
        // Replaces the queue. Dispatching is synchronized so the counter stays correct when
        // requests arrive together; only the first refresh gets new credentials, and every later
        // one is refused with 401.
        server.dispatcher = object : Dispatcher() {
            private var refreshes = 0

            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this) {
                if (request.path == "/user/v1/auth/token") {
                    refreshes++
                    if (refreshes == 1) credentialsBody("access-2", "refresh-2")
                    else MockResponse().setResponseCode(401)
                } else {
                    MockResponse()
                }
            }
        }
        val calls = 4
        // Holds all four threads until countDown, so their calls start as close together as
        // possible.
        val start = CountDownLatch(1)
        val executor = Executors.newFixedThreadPool(calls)
        val results = (1..calls).map {
            // blockingGet on a Completable returns its error, or null when it completes, so each
            // future yields the call's failure or null.
            executor.submit<Throwable?> {
                start.await()
                trips.active().blockingGet()
            }
        }
        start.countDown()

        // Each call must finish within ten seconds and without an error.
        results.forEach { assertNull(it.get(10, TimeUnit.SECONDS)) }
        executor.shutdown()
        // Four calls plus one refresh; a second refresh would add a request and would also be
        // refused.
        assertEquals(calls + 1, server.requestCount)
        // The stored token is the one from the single successful refresh.
        assertEquals("access-2", storedToken()!!.token)
    }
}
