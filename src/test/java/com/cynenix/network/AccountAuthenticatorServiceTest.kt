/*
 * Drives the app's authentication service the way the Android account manager does: the test
 * process is given the account-manager permission, the service is created through Robolectric,
 * bound with the authenticator intent and wrapped as an IAccountAuthenticator. A response stub
 * collects each bundle the authenticator reports. The test then checks that addAccount answers
 * with a single intent for the login action, aimed at this app's package and carrying both the
 * account type and the response to answer later. AppProcess.begin and AppProcess.end bracket each
 * test around the backend server.
 */
package com.cynenix.network

import android.Manifest
import android.accounts.AccountManager
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.app.Application
import android.content.Intent
import android.os.Bundle

import com.cynenix.kvv.AppProcess
import com.cynenix.kvv.KvvApplication
import com.cynenix.stubs.backend.BackendServer
import com.dallavan.retroauth.AuthenticationService

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * The app's account authenticator of the started app (KvvApplication's component), as the Android
 * account manager calls it: adding an account opens the login (removing one is the logout's, AccountJobsTest).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KvvApplication::class)
@LazyApplication(LazyLoad.ON)
class AccountAuthenticatorServiceTest {

    /**
     * The backend server the app process is started against in start and released again in stop.
     */
    private val backend = BackendServer()

    @Before
    fun start() = AppProcess.begin(backend)

    @After
    fun stop() = AppProcess.end(backend)

    private val application: Application by lazy { RuntimeEnvironment.getApplication() }
    private val accountType by lazy { application.getString(R.string.com_cynenix_auth_ACCOUNT_TYPE) }
    /**
     * Every bundle the authenticator hands to onResult, in arrival order; the test expects exactly
     * one.
     */
    private val results = mutableListOf<Bundle>()
    private val response = object : IAccountAuthenticatorResponse.Stub() {
        override fun onResult(value: Bundle) {
            results += value
        }

        // onRequestContinued and onError record nothing, so an error shows up only as an empty
        // results list, which makes single() fail.
        override fun onRequestContinued() {}

        override fun onError(errorCode: Int, errorMessage: String?) {}
    }

    private fun authenticator(): IAccountAuthenticator {
        // Gives the test process the permission the account manager holds, so the authenticator
        // can be called as the account manager would call it.
        shadowOf(application).grantPermissions(Manifest.permission.ACCOUNT_MANAGER)
        val service = Robolectric.buildService(CynenixAuthenticationService::class.java).create().get()
        return IAccountAuthenticator.Stub.asInterface(service.onBind(Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)))
    }

    @Test
    fun addingAnAccountOpensTheLogin() {
        // Passes null for the token type and the required features, and an empty options bundle.
        authenticator().addAccount(response, accountType, null, null, Bundle())

        // A KEY_INTENT in the result means the authenticator asks for a screen rather than
        // returning an account directly.
        val login = results.single().getParcelable<Intent>(AccountManager.KEY_INTENT)!!
        assertEquals(AuthenticationService.ACTION_LOGIN, login.action)
        assertEquals(application.packageName, login.`package`)
        assertEquals(accountType, login.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE))
        assertTrue(login.hasExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE))
    }
}
