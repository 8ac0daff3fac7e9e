/*
 * Drives the payment PIN through the real screens under Robolectric, with one PayUserApp begun
 * before and ended after each test. Each test sets its starting state through app.paySdk or
 * app.pay, then opens the screen under test through createPinDialog, pinScreen or a full purchase.
 * It types digits into a PinView as key events and checks the activity's result, the latest toast
 * or the SDK's PIN state. The fingerprint test installs DeviceKeyStore as a security provider, so
 * key generation and key store lookups under the AndroidKeyStore name work on the JVM, and stop
 * removes it again. The reset test goes from the map through the departures and ticket form to the
 * PIN screen, follows the server's redirect back into the app and resumes the paused purchase.
 */
package com.cynenix.pay

import android.Manifest
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.Looper
import android.os.SystemClock
import android.security.keystore.KeyGenParameterSpec
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.kvv.KvvApplication
import com.cynenix.mapabstraction.CameraPositionUpdate
import com.cynenix.mapabstraction.LatLng
import com.cynenix.mapabstraction.google.GoogleMapController
import com.cynenix.mobility.screens.main.bottomnavigation.BottomNavigationActivity
import com.cynenix.mobility.screens.map.CynenixMapFragment
import com.cynenix.msp.screens.prerequisites.PinActivity
import com.cynenix.pay.PayUserApp.Companion.await
import com.cynenix.pay.PayUserApp.Companion.waitFor
import com.cynenix.pay.screens.create.PaymentCreateProfileActivity
import com.cynenix.pay.screens.pin.CreatePinDialogFragment
import com.cynenix.pay.screens.pin.FingerprintDialogFragment
import com.cynenix.pay.screens.pin.RequestPinFragment
import com.cynenix.pay.views.PinView
import com.cynenix.publictransport.screens.stationmonitor.StationMonitorFragment
import com.cynenix.publictransport.screens.ticketoptions.TicketOptionActivityOld
import com.cynenix.publictransport.screens.ticketoptions.TicketOptionFragmentOld
import com.cynenix.publictransport.vendingmachine.model.Event
import com.cynenix.theme.widget.ThemeMspPanelPrimary
import com.google.android.gms.maps.internal.CreatorImpl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowToast
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.time.Duration
import java.util.Collections
import java.util.Date

/**
 * The payment PIN from the app's start, signed in: creating it (typed twice alike),
 * confirming with it in the PIN screen (PinActivity) with or without fingerprint hardware,
 * resetting it by the mailed link, which leads back to the interrupted ticket purchase.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KvvApplication::class)
@LazyApplication(LazyLoad.ON)
class PaymentPinJobsTest {

    /**
     * JUnit builds a new test object for every test method, so each test gets its own PayUserApp,
     * bracketed by begin in start and end in stop.
     */
    private val app = PayUserApp()

    @Before
    fun start() {
        app.begin()
    }

    @After
    fun stop() {
        // Only the fingerprint test adds this provider. Removing a provider name that is not
        // installed just returns, so this line runs after every test.
        Security.removeProvider(DeviceKeyStore.NAME)
        app.end()
    }

    /**
     * Each character becomes one key-up event whose key code is KEYCODE_0 moved up by the digit's
     * distance from '0'. The digit key codes are consecutive, so "4711" gives KEYCODE_4,
     * KEYCODE_7, KEYCODE_1, KEYCODE_1. Only ACTION_UP is sent, with no matching key-down.
     */
    private fun PinView.type(digits: String) = digits.forEach {
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + (it - '0')))
    }

    /** The PIN dialog, as the card form shows it once the card is saved. */
    private fun createPinDialog(): Pair<PaymentCreateProfileActivity, View> {
        // Opens the card form as the payment-method entry with id creditcard opens it; the dialog
        // is then shown on that form.
        val form = app.addPayment<PaymentCreateProfileActivity>(R.id.creditcard)
        CreatePinDialogFragment.show(form)
        // Showing a DialogFragment does not add it at once, so the lookup by the tag
        // create_pin_dialog yields null until the fragment and its view exist; await waits through
        // that.
        val dialog = await("the PIN dialog") { (form.supportFragmentManager.findFragmentByTag("create_pin_dialog") as? DialogFragment)?.view }
        return form to dialog
    }

    /** The checkout's PIN screen for the public transport ticket purchase. */
    private fun pinScreen(): Pair<PinActivity, Fragment> {
        // The screen is started directly from its own createIntent, with app.main as the context,
        // rather than reached through a purchase.
        val screen = app.start<PinActivity>(PinActivity.createIntent(app.main, "kvv"))
        val fragment = await("the PIN entry") {
            // The activity may hold other fragments, so the first RequestPinFragment whose view
            // already exists is taken.
            screen.supportFragmentManager.fragments.firstOrNull { it is RequestPinFragment && it.view != null }
        }
        return screen to fragment
    }

    @Test
    fun j55PinTypedTwiceAlikeIsCreatedAfterADifferentSecondOneStartedOver() {
        val (form, dialog) = createPinDialog()
        dialog.findViewById<PinView>(R.id.pinView1).type("4711")
        dialog.findViewById<PinView>(R.id.pinView2).type("4712")
        // After 4711 and then 4712 the dialog starts over instead of closing: the error label
        // shows, the first field is shown again and empty, and no PIN is stored.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.labelError).visibility)
        assertEquals(0, dialog.findViewById<ViewFlipper>(R.id.pinFlipper).displayedChild)
        assertEquals("", dialog.findViewById<PinView>(R.id.pinView1).pin)
        assertFalse(app.paySdk.isPinExisting().blockingGet())

        // The first field was cleared, so these four digits are the whole entry and are not added
        // to the earlier ones.
        dialog.findViewById<PinView>(R.id.pinView1).type("4711")
        dialog.findViewById<PinView>(R.id.pinView2).type("4711")

        // The form finishes once the dialog is done, and only then is the SDK asked whether 4711
        // is valid.
        waitFor("the form's end") { form.isFinishing }
        assertTrue(app.paySdk.isPinValid("4711").blockingGet())
    }

    @Test
    fun pinTheServerRefusesIsReportedAsFailed() {
        // With 1234 already set, a second creation fails: the form still finishes, but with the
        // failure toast, and 1234 stays the valid PIN.
        app.paySdk.createPin("1234").blockingAwait()
        val (form, dialog) = createPinDialog()

        dialog.findViewById<PinView>(R.id.pinView1).type("4711")
        dialog.findViewById<PinView>(R.id.pinView2).type("4711")

        waitFor("the form's end") { form.isFinishing }
        assertEquals(form.getString(R.string.pay_failed_to_set_pin), ShadowToast.getTextOfLatestToast())
        assertTrue(app.paySdk.isPinValid("1234").blockingGet())
    }

    @Test
    fun j56WithoutFingerprintHardwareThePinAloneConfirms() {
        // This test sets up no fingerprint hardware, so the shadow FingerprintManager reports
        // none, as Robolectric's default is.
        app.paySdk.createPin("4711").blockingAwait()
        val (screen, fragment) = pinScreen()
        val view = fragment.requireView()

        assertEquals(View.GONE, view.findViewById<View>(R.id.activateFingerprint).visibility)
        assertEquals(screen.getString(R.string.pay_pin_check_label_enter_pin), view.findViewById<TextView>(R.id.description).text)
        view.findViewById<PinView>(R.id.pinView).type("4711")

        // Typing the last digit finishes the screen at once, with no looper idling, and the typed
        // PIN goes back to the caller as the extra pin with RESULT_OK.
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("4711", shadowOf(screen).resultIntent.getStringExtra("pin"))
    }

    @Test
    fun j56FingerprintIsEnrolledWithThePinAndThenConfirmsInItsPlace() {
        app.paySdk.createPin("4711").blockingAwait()
        // The Robolectric shadow of the app's FingerprintManager lets the test claim hardware and
        // one enrolled fingerprint now, and fire a successful authentication later.
        val fingerprints = Shadow.extract<ShadowFingerprintManager>(app.application.getSystemService(FingerprintManager::class.java))
        fingerprints.setIsHardwareDetected(true)
        fingerprints.setDefaultFingerprints(1)
        // The permission is granted on the application's shadow, so checks for USE_FINGERPRINT
        // pass.
        shadowOf(app.application).grantPermissions(Manifest.permission.USE_FINGERPRINT)
        // Security.addProvider puts the provider last. Unnamed requests, such as plain RSA, still
        // reach the JDK's providers first, and only requests that name AndroidKeyStore reach
        // DeviceKeyStore.
        Security.addProvider(DeviceKeyStore())

        // the first payment: the fingerprint is turned on and the PIN typed
        val (first, entry) = pinScreen()
        val switch = entry.requireView().findViewById<View>(R.id.activateFingerprint)
        assertEquals(View.VISIBLE, switch.visibility)
        // Tapping the switch turns the fingerprint on before the PIN is typed.
        app.tap(switch)
        entry.requireView().findViewById<PinView>(R.id.pinView).type("4711")
        // Unlike the test without hardware, the screen does not finish right after typing. The
        // main looper is advanced one second at a time until it does, and returning null keeps
        // await trying.
        await("the PIN's check") { if (first.isFinishing) true else { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); null } }
        assertEquals("4711", shadowOf(first).resultIntent.getStringExtra("pin"))
        // The PIN is stored for the fingerprint only after the check, so the shared preferences
        // file named fingerprint is polled until it holds any entry.
        waitFor("the PIN kept for the fingerprint") {
            app.application.getSharedPreferences("fingerprint", 0).all.isNotEmpty()
        }

        // the next payment asks for the fingerprint, which gives the PIN
        val (next, _) = pinScreen()
        // The second screen opens the dialog under the tag fingerprint-dialog instead of waiting
        // for typed digits.
        await("the fingerprint dialog") { next.supportFragmentManager.findFragmentByTag("fingerprint-dialog") as? FingerprintDialogFragment }
        // The shadow can report success only to an authentication that the dialog has already
        // started, so its setup gets time to reach that point.
        idleAndWait()
        fingerprints.authenticationSucceeds()
        // The looper advances in half-second steps until the screen finishes, which means the PIN
        // came back from the stored copy without any typing.
        await("the confirmation") { if (next.isFinishing) true else { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); null } }
        assertEquals("4711", shadowOf(next).resultIntent.getStringExtra("pin"))
    }

    private fun idleAndWait() {
        // Twenty rounds, each running PayUserApp.idle and then sleeping 10 ms: about 200 ms of
        // wall time plus the idling. Work on other threads can post back between the rounds.
        repeat(20) { PayUserApp.idle(); Thread.sleep(10) }
    }

    @Test
    fun j57ForgottenPinIsResetByTheMailedLinkWhichContinuesTheTicketPurchase() {
        // a user who can buy a ticket: the profile a ticket needs, a saved card and a PIN
        AccountManager.get(app.application).run {
            // single fails unless the test app holds exactly one account.
            val account = accounts.single()
            // The profile fields a ticket purchase needs, stored as user data on that account
            // under these keys.
            mapOf("first-name" to "Ada", "last-name" to "Lovelace", "street" to "Kaiserstrasse 1", "postalcode" to "76133",
                "city" to "Karlsruhe", "country_code" to "DE").forEach { (key, value) -> setUserData(account, key, value) }
        }
        // A saved card profile for app.user and an existing PIN, so the checkout reaches the PIN
        // step.
        app.pay.addProfile(app.user, "CreditCard", "Visa", "**** 1111")
        app.paySdk.createPin("4711").blockingAwait()

        // as a user buys a ticket: Marktplatz tapped on the Planner's map, "Buy" on its departures, a day ticket
        CreatorImpl.install()
        // The main screen starts from the package's launch intent, as when a user opens the app;
        // the !! fails the test if there is none.
        val main = app.start<BottomNavigationActivity>(app.application.packageManager.getLaunchIntentForPackage(app.application.packageName)!!)
        val map = await("the map") { PayUserApp.fragments(main).filterIsInstance<CynenixMapFragment>().firstOrNull()?.map }
        // The camera is centred at zoom 16 on the same coordinates that are tapped below.
        map.moveCamera(CameraPositionUpdate(LatLng(49.00957, 8.40376), 16f))
        // takeIf turns false into null, so await keeps waiting until the pt_stops layer holds a
        // feature with that id.
        await("Marktplatz on the map") { map.findLayer("pt_stops")?.features?.any { it.id == "de:08212:1" }?.takeIf { it } }
        // The coordinates are projected to screen pixels through the Google map inside the
        // controller; the cast holds only for the Google implementation.
        val point = (map as GoogleMapController).map.projection.toScreenLocation(com.google.android.gms.maps.model.LatLng(49.00957, 8.40376))
        val mapView = PayUserApp.fragments(main).filterIsInstance<CynenixMapFragment>().single().requireView().findViewById<View>(com.cynenix.R.id.mainMapView)
        val time = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, make one tap, placed 5 px above the
        // projected point.
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x.toFloat(), point.y - 5f, 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point.x.toFloat(), point.y - 5f, 0))
        val monitor = await("the departures") { PayUserApp.fragments(main).filterIsInstance<StationMonitorFragment>().firstOrNull { it.view != null } }
        val buyHere = monitor.requireView().findViewById<ThemeMspPanelPrimary>(R.id.fragmentStationMonitorPanel).primaryButton
        // The Buy button is used only once it has a click listener; a tap before that would do
        // nothing.
        app.tap(await("Marktplatz's departures") { buyHere.takeIf { it.hasOnClickListeners() } })
        // Robolectric records started activities instead of launching them, so the ticket screen
        // is built by hand from the intent the tap recorded.
        val purchase = Robolectric.buildActivity(TicketOptionActivityOld::class.java, shadowOf(app.application).nextStartedActivity).setup()
        val options = await("the ticket form") { PayUserApp.fragments(purchase.get()).filterIsInstance<TicketOptionFragmentOld>().firstOrNull { it.view != null } }
        // Choosing the ticket waits until the presenter has at least one payment profile and knows
        // that a PIN exists.
        waitFor("the payment options and PIN") {
            options.presenter.paymentProfiles.value?.isNotEmpty() == true && options.presenter.checkoutHelper.hasPin.value == true
        }
        waitFor("the form") { (options.requireView().findViewById<RecyclerView>(R.id.list).adapter?.itemCount ?: 0) > 0 }
        // The day ticket is chosen through the presenter's event rather than by tapping the list.
        options.presenter.onEventFired(Event("ticketType", "day"))
        val buy = options.requireView().findViewById<TextView>(R.id.buttonBuy)
        // The Buy button's text is read once the button is enabled and kept, so it can be compared
        // after the purchase resumes.
        val price = await("the price") { buy.text.toString().takeIf { buy.isEnabled } }

        // paying asks for the PIN, which the user has forgotten: the reset mail is sent
        app.tap(buy)
        // Paying asks PinActivity for a result; the recorded intent for it is started here by
        // hand.
        val screen = app.start<PinActivity>(shadowOf(purchase.get()).nextStartedActivityForResult.intent)
        // The purchase is paused and stopped as it would be behind the PIN screen, so the later
        // restart and resume follow its lifecycle.
        purchase.pause().stop()
        val fragment = await("the PIN entry") { PayUserApp.fragments(screen).firstOrNull { it is RequestPinFragment && it.view != null } }
        app.tap(fragment.requireView().findViewById(R.id.pinReset))
        // The mail's dialog is kept in the fragment's child fragment manager under
        // show_pin_dialog_tag, not in the activity's.
        val sent = await("the mail's dialog") { (fragment.childFragmentManager.findFragmentByTag("show_pin_dialog_tag") as? DialogFragment)?.view }
        app.tap(sent.findViewById(com.cynenix.theme.R.id.primaryButton))
        // Sending the mail opens a chooser, which Robolectric records instead of showing.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).nextStartedActivity.action)

        // the user opens the link in the mail: the server resets the PIN and sends the app's link
        val link = app.pay.pinResetLink("ada@example.org")!!
        // Redirects are not followed, so the Location header carrying the app's link can be read
        // from the first response.
        val answer = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(link).build()).execute()
        // The link is opened in BottomNavigationActivity as an incoming link.
        val linked = app.open<BottomNavigationActivity>(answer.header("Location")!!)
        PayUserApp.idle()
        assertEquals(linked.getString(com.cynenix.R.string.mobility_pin_reset_success), ShadowToast.getTextOfLatestToast())
        // After the reset no PIN exists at all, not merely a different one.
        assertFalse(app.paySdk.isPinExisting().blockingGet())

        // the interrupted purchase comes forward over the main screen
        val started = generateSequence { shadowOf(linked).nextStartedActivity }.toList().reversed()
        // The last two in start order are the main screen and then the purchase over it.
        assertEquals(listOf(BottomNavigationActivity::class.java.name, TicketOptionActivityOld::class.java.name), started.takeLast(2).map { it.component!!.className })
        // REORDER_TO_FRONT brings an existing purchase activity forward instead of creating a new
        // one.
        assertTrue(started.last().flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0)
        // The same controller takes the new intent and then restarts and resumes. The presenter,
        // options and buy captured earlier are therefore the ones checked now.
        purchase.newIntent(started.last()).restart().resume()
        // it is live again: it learns that the PIN is gone, and still offers the day ticket at its price
        waitFor("the purchase's PIN check") { options.presenter.checkoutHelper.hasPin.value == false }
        assertTrue(buy.isEnabled)
        assertEquals(price, buy.text.toString())
    }

    /**
     * The device's key store (AndroidKeyStore), which this host lacks: RSA key pairs made for an
     * alias (KeyGenParameterSpec) and kept in memory.
     */
    private class DeviceKeyStore : Provider(NAME, "1.0", "the device's key store") {
        /**
         * Both inner classes share these pairs, keyed by alias. The map is synchronized so that
         * calls from more than one thread each see a consistent map.
         */
        private val pairs = Collections.synchronizedMap(mutableMapOf<String, KeyPair>())

        init {
            // KeyStore.getInstance with the name AndroidKeyStore gets a new Store from this
            // service.
            putService(object : Service(this, "KeyStore", NAME, "Store", null, null) {
                override fun newInstance(constructorParameter: Any?): Any = Store()
            })
            // KeyPairGenerator requests for RSA that name this provider get a new Generator.
            putService(object : Service(this, "KeyPairGenerator", "RSA", "Generator", null, null) {
                override fun newInstance(constructorParameter: Any?): Any = Generator()
            })
        }

        inner class Generator : KeyPairGeneratorSpi() {
            /**
             * Set by initialize with a KeyGenParameterSpec; generateKeyPair before that fails on
             * the !!.
             */
            private var alias: String? = null
            /**
             * Only the spec form is supported, since a bare key size carries no alias to store the
             * pair under.
             */
            override fun initialize(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException()
            override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
                // Only the alias is read from the spec and its other settings are not applied; a
                // spec of any other type fails the cast.
                alias = (params as KeyGenParameterSpec).keystoreAlias
            }

            /**
             * The JDK's RSA makes a 2048-bit pair. This provider sits last, so the unnamed
             * getInstance finds an earlier RSA and does not come back into Generator. A new pair
             * replaces any earlier one under the same alias.
             */
            override fun generateKeyPair(): KeyPair =
                KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair().also { pairs[alias!!] = it }
        }

        inner class Store : KeyStoreSpi() {
            /**
             * Only the private key is returned. The password is not used, and an unknown alias
             * gives null.
             */
            override fun engineGetKey(alias: String, password: CharArray?): Key? = pairs[alias]?.private
            /**
             * Each call builds a new certificate around the stored public key, for callers that
             * take the public key from the key store's certificate.
             */
            override fun engineGetCertificate(alias: String): Certificate? = pairs[alias]?.let { pair ->
                object : Certificate("X.509") {
                    override fun getEncoded() = pair.public.encoded
                    override fun verify(key: PublicKey) = Unit
                    override fun verify(key: PublicKey, sigProvider: String) = Unit
                    override fun toString() = "certificate of $alias"
                    override fun getPublicKey(): PublicKey = pair.public
                }
            }
            /**
             * A chain of exactly one certificate, or null for an unknown alias.
             */
            override fun engineGetCertificateChain(alias: String) = engineGetCertificate(alias)?.let { arrayOf(it) }
            /**
             * No creation time is kept, so each call reports the moment of the call.
             */
            override fun engineGetCreationDate(alias: String) = Date()
            /**
             * Entries come only from Generator; the three ways of setting them directly all throw.
             */
            override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
            override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
            override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
            /**
             * After deletion, lookups under that alias give null, and a later generateKeyPair can
             * create it again.
             */
            override fun engineDeleteEntry(alias: String) { pairs.remove(alias) }
            /**
             * The keys are copied first, so the enumeration is not affected by later generation or
             * deletion.
             */
            override fun engineAliases() = Collections.enumeration(pairs.keys.toList())
            override fun engineContainsAlias(alias: String) = pairs.containsKey(alias)
            override fun engineSize() = pairs.size
            override fun engineIsKeyEntry(alias: String) = pairs.containsKey(alias)
            override fun engineIsCertificateEntry(alias: String) = false
            override fun engineGetCertificateAlias(cert: Certificate): String? = null
            /**
             * Nothing is written or read: the pairs live only as long as this provider object.
             */
            override fun engineStore(stream: java.io.OutputStream?, password: CharArray?) = Unit
            override fun engineLoad(stream: java.io.InputStream?, password: CharArray?) = Unit
        }

        companion object {
            /**
             * The name Android's own key store provider uses, so code that asks for that provider
             * by name finds this one.
             */
            const val NAME = "AndroidKeyStore"
        }
    }
}
