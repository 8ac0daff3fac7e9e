package com.cynenix.kvv

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.widget.Button
import com.cynenix.R
import com.cynenix.account.CynenixAccountManager
import com.cynenix.mobility.screens.main.bottomnavigation.BottomNavigationActivity
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.network.fcm.firebase.CynenixFirebaseMessagingService
import com.cynenix.ondemand.rider.network.pushnotifications.OnDemandPushReceiver
import com.cynenix.stubs.PlayServices
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.stubs.backend.PushArea
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.adjust.sdk.Adjust
import com.cynenix.mobility.screens.settings.consents.CynenixSettingsConsentCache
import com.cynenix.mobility.screens.settings.consents.SettingsConsentsActivity
import com.dallavan.retroauth.AndroidCredentialStorage
import com.dallavan.retroauth.AndroidCredentials
import com.dallavan.retroauth.AndroidOwnerStorage
import com.google.firebase.messaging.RemoteMessage
import com.localytics.android.Localytics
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The infrastructure jobs, each from the app's start as the launcher starts it, against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KvvApplication::class)
@LazyApplication(LazyLoad.ON)
class InfraJobsTest {

    private val requests = CopyOnWriteArrayList<String>()
    private val backend = BackendServer { requests += it }

    @Before
    fun start() = AppProcess.begin(backend)

    @After
    fun stop() = AppProcess.end(backend)

    /** Stores ada's account with tokens of the stand-in as the login leaves them, its access token run out. */
    private fun signIn(): Account {
        val application = RuntimeEnvironment.getApplication()
        val user = backend.accounts.register("ada@example.org").apply { profile["firstname"] = "Ada" }
        val credentials = backend.accounts.credentials(user)
        val account = Account(user.email, application.getString(R.string.com_cynenix_auth_ACCOUNT_TYPE))
        AccountManager.get(application).addAccountExplicitly(account, null, null)
        AndroidCredentialStorage(application).storeCredentials(account, CynenixAccountAuthenticator.createTokenType(application),
            AndroidCredentials(credentials["access_token"] as String, mapOf(
                "refresh_token" to credentials["refresh_token"] as String, "token_validity" to "${System.currentTimeMillis()}")))
        AndroidOwnerStorage(application).switchActiveOwner(account.type, account)
        return account
    }

    /** An expired access token is refreshed at the stand-in; a refused refresh signs the user out. */
    @Test
    fun anExpiredTokenIsRefreshedAndARefusedRefreshSignsTheUserOut() {
        val application = RuntimeEnvironment.getApplication()
        val account = signIn()
        val main = MainScreen.launcher().activity

        assertEquals("Ada", main.userSdk.userInfo.blockingGet().firstname)
        assertTrue(requests.toString(), requests.contains("POST /user/v1/auth/token -> 200"))

        // the refresh token is used up elsewhere, and the new access token runs out too
        val tokenType = CynenixAccountAuthenticator.createTokenType(application)
        val stored = requireNotNull(AndroidCredentialStorage(application).getCredentials(account, tokenType))
        backend.accounts.refresh(stored.data!!.getValue("refresh_token"))
        AndroidCredentialStorage(application).storeCredentials(account, tokenType,
            AndroidCredentials(stored.token, stored.data!! + ("token_validity" to "0")))
        runCatching { main.userSdk.userInfo.blockingGet() }
        MainScreen.await("the sign-out") { !CynenixAccountManager(application).isLoggedIn() }
        assertEquals(0, AccountManager.get(application).getAccountsByType(account.type).size)
    }

    /** A backend that refuses this version makes the app show the update dialog, which opens the store. */
    @Test
    fun aRefusedVersionShowsTheUpdateDialogThatOpensTheStore() {
        backend.minimumVersionCode = Int.MAX_VALUE
        val application = RuntimeEnvironment.getApplication()
        // the Play Store app, which opens its own links
        val store = ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity")
        shadowOf(application.packageManager).apply {
            addActivityIfNotPresent(store)
            addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        }
        MainScreen.launcher().activity
        MainScreen.await("the refused configuration") { requests.contains("GET /app-config/v2/config -> 410") }

        // the app's internal link opens the main screen with the dialog
        val link = requireNotNull(shadowOf(application).nextStartedActivity)
        assertTrue(MainScreen.start(link) is BottomNavigationActivity)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<android.view.View>(R.id.mobilityDialogForceUpdateButton).performClick()

        val opened = generateSequence { shadowOf(application).nextStartedActivity }.filter { it.`package` == store.packageName }
        assertEquals(listOf("https://play.google.com/store/apps/details?id=${application.packageName}"), opened.map { it.dataString }.toList())
    }

    /** A flag and a remote logout set in the stand-in's configuration reach the app at its start. */
    @Test
    fun aFlagAndARemoteLogoutOfTheConfigurationReachTheApp() {
        backend.appConfig.featureFlags["use-react-native-vm"] = true
        backend.appConfig.cleanup += "LOGOUT_USER"
        val application = RuntimeEnvironment.getApplication()
        signIn()
        assertTrue(CynenixAccountManager(application).isLoggedIn())

        val main = MainScreen.launcher().activity
        MainScreen.await("the remote logout") { !CynenixAccountManager(application).isLoggedIn() }
        assertEquals(true, main.configModule.getFeatureFlags().blockingGet()["use-react-native-vm"])
    }

    /**
     * The app's events reach the trackers only with the tracking consent given; the consents
     * withdrawn on the consent settings, the attribution tracker forgets the user.
     */
    @Test
    fun eventsReachTheTrackersOnlyWithTheConsentAndWithdrawnTheyForgetTheUser() {
        val application = RuntimeEnvironment.getApplication()
        fun started() = Localytics.getTaggedEvents().count { it.name == "App started" }
        val before = started()
        val main = Robolectric.buildActivity(BottomNavigationActivity::class.java,
            application.packageManager.getLaunchIntentForPackage(application.packageName)).setup()
        assertEquals(before + 1, started())
        assertTrue(Adjust.isEnabled())

        val settings = Robolectric.buildActivity(SettingsConsentsActivity::class.java).setup()
        CynenixSettingsConsentCache.LOCAL_IDS.forEach { settings.get().presenter.sendConsentToRemote("device", it, false) }
        MainScreen.await("the withdrawn consents") {
            Localytics.getTaggedEvents().lastOrNull { it.name == "Consent tracking library" }?.attributes?.values?.all { it == "false" } == true
        }
        MainScreen.await("the attribution tracker's forget-me") { !Adjust.isEnabled() }

        // back in the foreground, the app's start is no longer tracked
        settings.pause().stop()
        main.pause().stop()
        main.start()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before + 1, started())
    }

    /** The start registers this device's push token; a shuttle trip update reaches the rider. */
    @Test
    fun theStartRegistersThePushTokenAndATripUpdateReachesTheShuttle() {
        MainScreen.launcher().activity
        val devices = backend.area<PushArea>().devices
        MainScreen.await("the push registration") { devices.isNotEmpty() }
        assertEquals(PlayServices.instanceId.tokens.last(), devices.values.single().pushToken)

        // the shuttle screens hear of it through the on-demand receiver
        val updates = OnDemandPushReceiver.subjectNotification.test()
        val push = Robolectric.buildService(CynenixFirebaseMessagingService::class.java).create().get()
        push.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("providerId", "ondemand")
            putString("payload", """{"tripId":"trip-7"}""")
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Your shuttle is here")
        }))
        updates.dispose()
        val (notification, payload) = updates.values().single()
        assertEquals("Your shuttle is here", notification?.title)
        assertEquals("""{"tripId":"trip-7"}""", payload)
    }

    /** A text that the over-the-air release changes shows on the main screen. */
    @Test
    fun aTextOfTheOverTheAirReleaseShowsOnTheMainScreen() {
        RuntimeEnvironment.getApplication()
        MainScreen.await("the release") { requests.contains("GET /phrase-ota/local/local/en_US/xml -> 200") }
        val main = MainScreen.launcher().activity
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.mobility_nav_bookings
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Sign in or register", main.findViewById<Button>(R.id.mobilityFragmentSignInButton).text.toString())
    }
}
