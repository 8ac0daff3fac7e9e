package com.cynenix.pay.screens

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import com.cynenix.pay.PayUserTestApp
import com.cynenix.pay.PayUserTestApp.Companion.waitFor
import com.cynenix.pay.R
import com.cynenix.pay.screens.create.PaymentCreateProfileActivity
import com.cynenix.pay.screens.pin.CreatePinDialogFragment
import com.cynenix.pay.screens.pin.EnterPinListener
import com.cynenix.pay.screens.pin.RequestPinFragment
import com.cynenix.pay.views.PinView

import okhttp3.OkHttpClient
import okhttp3.Request

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The payment PIN: J55 creating it (twice the same digits), J56 confirming a payment with it (no
 * fingerprint hardware: PIN only), J57 resetting a forgotten one by e-mail on the way back to the
 * interrupted booking.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PayUserTestApp::class)
class PaymentPinTest {

    /** The checkout's PIN screen: it hosts the PIN entry for a provider and gets the PIN. */
    class PinHost : AppCompatActivity(), EnterPinListener {
        val entered = mutableListOf<String>()

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.ThemeCynenix)
            super.onCreate(savedInstanceState)
            setContentView(android.widget.FrameLayout(this).apply { id = R.id.container })
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, RequestPinFragment().apply { arguments = Bundle().apply { putString("providerId", "nextbike") } })
                .commitNow()
        }

        override fun onPinEntered(pin: String, data: Bundle?) {
            entered += pin
        }

        override fun onPinCanceled() {}
    }

    private val app = (RuntimeEnvironment.getApplication() as PayUserTestApp).signIn()

    @After
    fun tearDown() = app.stop()

    private fun PinView.type(digits: String) = digits.forEach {
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + (it - '0')))
    }

    private fun createPinDialog(): Pair<PaymentCreateProfileActivity, View> {
        val host = Robolectric.buildActivity(PaymentCreateProfileActivity::class.java).setup().get()
        CreatePinDialogFragment.show(host)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = host.supportFragmentManager.findFragmentByTag("create_pin_dialog") as DialogFragment
        return host to dialog.requireView()
    }

    @Test
    fun pinTypedTwiceIsCreated() {
        val (host, dialog) = createPinDialog()

        dialog.findViewById<PinView>(R.id.pinView1).type("4711")
        dialog.findViewById<PinView>(R.id.pinView2).type("4711")

        waitFor { host.isFinishing }
        assertTrue(app.paySdk.isPinExisting().blockingGet())
        assertTrue(app.paySdk.isPinValid("4711").blockingGet())
    }

    @Test
    fun secondPinThatDiffersStartsOverAndCreatesNothing() {
        val (_, dialog) = createPinDialog()

        dialog.findViewById<PinView>(R.id.pinView1).type("4711")
        dialog.findViewById<PinView>(R.id.pinView2).type("4712")

        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.labelError).visibility)
        assertEquals(0, dialog.findViewById<ViewFlipper>(R.id.pinFlipper).displayedChild)
        assertEquals("", dialog.findViewById<PinView>(R.id.pinView1).pin)
        assertFalse(app.paySdk.isPinExisting().blockingGet())
    }

    @Test
    fun pinTheServerRefusesIsReportedAsFailed() {
        app.paySdk.createPin("1234").blockingAwait()
        val (host, dialog) = createPinDialog()

        dialog.findViewById<PinView>(R.id.pinView1).type("4711")
        dialog.findViewById<PinView>(R.id.pinView2).type("4711")

        waitFor { host.isFinishing }
        assertEquals(host.getString(R.string.pay_failed_to_set_pin), ShadowToast.getTextOfLatestToast())
        assertTrue(app.paySdk.isPinValid("1234").blockingGet())
    }

    @Test
    fun paymentIsConfirmedWithThePinWhenThereIsNoFingerprintReader() {
        app.paySdk.createPin("4711").blockingAwait()
        val host = Robolectric.buildActivity(PinHost::class.java).setup().get()
        val view = host.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()

        assertEquals(View.GONE, view.findViewById<View>(R.id.activateFingerprint).visibility)
        assertEquals(host.getString(R.string.pay_pin_check_label_enter_pin), view.findViewById<TextView>(R.id.description).text)
        view.findViewById<PinView>(R.id.pinView).type("4711")

        assertEquals(listOf("4711"), host.entered)
        assertTrue(app.paySdk.isPinValid(host.entered.single()).blockingGet())
        assertFalse(app.paySdk.isPinValid("4712").blockingGet())
    }

    @Test
    fun forgottenPinIsResetByTheMailedLinkWhichLeadsBackToTheBooking() {
        app.paySdk.createPin("4711").blockingAwait()
        val host = Robolectric.buildActivity(PinHost::class.java).setup().get()
        val fragment = host.supportFragmentManager.findFragmentById(R.id.container)!!

        fragment.requireView().findViewById<View>(R.id.pinReset).performClick()
        waitFor { fragment.childFragmentManager.findFragmentByTag("show_pin_dialog_tag")?.view != null }
        assertEquals(View.INVISIBLE, fragment.requireView().findViewById<View>(R.id.pinProgressIndicator).visibility)
        // the dialog's button opens the mail app
        (fragment.childFragmentManager.findFragmentByTag("show_pin_dialog_tag") as DialogFragment).requireView()
            .findViewById<View>(com.cynenix.theme.R.id.primaryButton).performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(host).nextStartedActivity.action)

        // the user opens the link in the mail
        val link = app.pay.pinResetLink("ada@example.org")!!
        val answer = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(link).build()).execute()
        val appLink = Uri.parse(answer.header("Location"))
        assertEquals("wl.kvv", appLink.scheme)
        assertEquals("success", appLink.getQueryParameter("status"))
        val booking = Uri.parse(appLink.getQueryParameter("targetDeeplink"))
        assertEquals("pin_reset_continue_booking", booking.host)
        assertEquals("nextbike", booking.lastPathSegment)

        assertFalse(app.paySdk.isPinExisting().blockingGet())
        app.paySdk.createPin("1234").blockingAwait()
        assertTrue(app.paySdk.isPinValid("1234").blockingGet())
    }
}
