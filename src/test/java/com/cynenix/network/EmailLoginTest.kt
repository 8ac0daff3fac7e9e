package com.cynenix.network

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper

import com.cynenix.account.CynenixAccountManager
import com.cynenix.clock.Clock
import com.cynenix.keyvaluestore.KeyValueStore
import com.cynenix.keyvaluestore.room.RoomKeyValueStore
import com.cynenix.network.environment.Environment
import com.cynenix.network.injection.EnvironmentModule
import com.cynenix.network.model.LoginErrorType
import com.cynenix.network.model.LoginType
import com.cynenix.network.model.UserInfo
import com.cynenix.stubs.backend.BackendServer
import com.dallavan.retroauth.Authenticated
import com.dallavan.retroauth.RetroauthAndroid
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import io.reactivex.Single

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET

/**
 * The e-mail login (magic link) through the app's login service, against the backend stand-in: the
 * token it gets is what an authenticated call then carries.
 */
@RunWith(RobolectricTestRunner::class)
class EmailLoginTest {

    /**
     * The login screen, with what the app's injector gives it.
     */
    class LoginScreen : CynenixAuthenticationActivity() {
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

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            keyValueStore = store
            environment = backendEnvironment
            forceUpdateDialog = noDialog
            clientVersion = version
            super.onCreate(savedInstanceState)
        }
    }

    interface Me {
        @Authenticated
        @GET("user/v1/users/me")
        fun me(): Single<UserInfo>
    }

    private val application: Application = RuntimeEnvironment.getApplication()
    private val backend = BackendServer().start(0)

    init {
        store = RoomKeyValueStore(application, "key_value_application")
        backendEnvironment = Environment("Local", backend.url, null)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun emailLoginTokenIsCarriedByAuthenticatedCalls() {
        backend.accounts.register("ada@example.org")
        // the login screen keeps the address and asks for the login mail
        store.put("email", "ada@example.org").blockingAwait()
        val loginService = CynenixAuthenticationActivity.createLoginService(version, backendEnvironment, application, noDialog)
        val mailRequest = EmailRequest.newBuilder().email("ada@example.org")
            .deviceId(CynenixAuthenticationActivity.getDeviceID(application)).build()
        assertTrue(loginService.emailLogin(mailRequest).blockingGet().isSuccessful)

        // the link in the mail opens the app
        val token = backend.accounts.mailedToken("ada@example.org")
        val main = Robolectric.buildActivity(Activity::class.java).setup().get()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("wl.kvv://login?email_token=$token"))
        CynenixAuthenticationActivity.checkForEmailToken(main, link, store, LoginScreen::class.java)
        val loginIntent = shadowOf(main).nextStartedActivity
        val login = Robolectric.buildActivity(LoginScreen::class.java, loginIntent).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        while (!login.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(login.isFinishing)

        val accountManager = CynenixAccountManager(application)
        assertTrue(accountManager.isLoggedIn())
        assertEquals("ada@example.org", accountManager.getUserInfo()!!.email)

        val clock = object : Clock {
            override fun time() = System.currentTimeMillis()
        }
        val authenticator = CynenixAccountAuthenticator(application, version, backendEnvironment, noDialog, accountManager, clock)
        val me = RetroauthAndroid.createBuilder(application, authenticator)
            .client(EnvironmentModule.client(version, backendEnvironment, "device-1", application))
            .baseUrl(backend.url)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(Me::class.java)
        assertEquals("ada@example.org", me.me().blockingGet().email)
    }

    @Test
    fun unknownAddressIsAskedToRegisterAndThenGetsTheLoginMail() {
        val login = Robolectric.buildActivity(LoginScreen::class.java).setup().get()
        val mailRequest = EmailRequest.newBuilder().email("bob@example.org").deviceId("device-1").build()

        login.onLoginWithEmailResponse("bob@example.org", login.loginService.emailLogin(mailRequest).blockingGet())
        login.registerWithEmail("bob@example.org", listOf(Consent.INFORMATION, null))
        val deadline = System.currentTimeMillis() + 10_000
        while (login.events.size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals(listOf("error USER_NOT_FOUND bob@example.org", "mail sent"), login.events)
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
