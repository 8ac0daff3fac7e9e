/*
 * Runs the e-mail login against a local BackendServer, through a subclass of
 * CynenixAuthenticationActivity that records each login callback as a string. Robolectric
 * constructs the activity, so its dependencies cannot be passed in. Instead, the test's init
 * writes the store and the environment into companion fields, and the subclass's onCreate copies
 * them onto the activity. The test asks the login service to mail an unregistered address, hands
 * the answer back to the activity and registers the address. It then runs the main looper until
 * two callbacks have arrived or ten seconds have passed.
 */
package com.cynenix.network

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper

import com.cynenix.keyvaluestore.KeyValueStore
import com.cynenix.keyvaluestore.room.RoomKeyValueStore
import com.cynenix.network.environment.Environment
import com.cynenix.network.model.LoginErrorType
import com.cynenix.network.model.LoginType
import com.cynenix.stubs.backend.BackendServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The e-mail login (magic link) through the app's login service, against the backend stand-in: an
 * address the server does not know is asked to register first (the whole login: kvv.BackendJobTest).
 */
@RunWith(RobolectricTestRunner::class)
class EmailLoginTest {

    /**
     * The login screen, with what the app's injector gives it.
     */
    class LoginScreen : CynenixAuthenticationActivity() {
        /**
         * The callbacks in the order they arrive; the assertion compares the whole list, so a
         * callback that is extra, missing or out of order fails it.
         */
        val events = mutableListOf<String>()

        override fun onLoginError(errorType: LoginErrorType, loginType: LoginType): Boolean {
            events += "error $errorType ${loginType.email}"
            return false
        }

        override fun onFailedLogin(loginType: Int, throwable: Throwable) {
            events += "failed $loginType"
        }

        override fun onLoginEmailSent() {
            events += "mail sent"
        }

        /**
         * The dependencies are assigned before super.onCreate, so they are already in place for
         * anything the superclass does while the activity is created.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            keyValueStore = store
            environment = backendEnvironment
            forceUpdateDialog = noDialog
            clientVersion = version
            super.onCreate(savedInstanceState)
        }
    }

    private val application: Application = RuntimeEnvironment.getApplication()
    private val backend = BackendServer().start(0)

    /**
     * Runs when the test instance is constructed, before the test builds the activity, so the
     * companion lateinits are set by the time onCreate reads them; each new test instance sets
     * them again.
     */
    init {
        store = RoomKeyValueStore(application, "key_value_application")
        backendEnvironment = Environment("Local", backend.url, null)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun unknownAddressIsAskedToRegisterAndThenGetsTheLoginMail() {
        val login = Robolectric.buildActivity(LoginScreen::class.java).setup().get()
        val mailRequest = EmailRequest.newBuilder().email("bob@example.org").deviceId("device-1").build()

        // blockingGet makes the mail request on the test thread; its answer is then handed to the
        // activity as a response would arrive.
        login.onLoginWithEmailResponse("bob@example.org", login.loginService.emailLogin(mailRequest).blockingGet())
        login.registerWithEmail("bob@example.org", listOf(Consent.INFORMATION, null))
        // The loop ends at two events or at the deadline; if the deadline passes, the assertion
        // below fails and shows whatever events did arrive.
        val deadline = System.currentTimeMillis() + 10_000
        while (login.events.size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals(listOf("error USER_NOT_FOUND bob@example.org", "mail sent"), login.events)
        // The backend keeps the token it mailed, which shows that a login mail was requested for
        // the address.
        assertTrue(backend.accounts.mailedToken("bob@example.org") != null)
    }

    companion object {
        private val version = Version.Builder().projectPrefix("wl_").projectName("kvv").build("debug", "1.0", 1, 1)
        private val noDialog = object : ForceUpdateDialog {
            override fun showDialog(activity: Activity) {}
        }
        private lateinit var store: KeyValueStore
        private lateinit var backendEnvironment: Environment
    }
}
